/*
 * Thread that shows a small centred window with a label and an indeterminate bar. It then polls
 * every 100 ms until another thread calls setBool(true) or interrupts it, and then disposes the
 * window.
 */
package cn.com.lansarix.autocode.xmlutil;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

/**
 * 进度条线程: 显示进度窗口, 直到 setBool(true) 或线程被中断
 */
public class ProgressBarThread extends Thread {
    private final String title;
    private final String message;
    /**
     * volatile so that a setBool call from another thread is seen by the polling loop.
     */
    private volatile boolean done = false;

    public ProgressBarThread(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public void setBool(boolean bool) {
        this.done = bool;
    }

    @Override
    public void run() {
        JWindow window = new JWindow();
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        window.getContentPane().add(new JLabel(title + "  " + message), BorderLayout.NORTH);
        window.getContentPane().add(progressBar, BorderLayout.CENTER);
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
        try {
            while (!done) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // 中断即结束
        }
        // Reached after either exit path, so the window is disposed in both cases.
        window.dispose();
    }
}
