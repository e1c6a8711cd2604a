/*
 * Converts a Swing icon to SWT image data in two steps: getBufferedImage paints it into an ARGB
 * image, and getImageData copies that image pixel by pixel into 24-bit direct-palette data with a
 * separate alpha channel.
 */
package cn.com.lansarix.autocodemanager.common;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;

/**
 * Swing 图标转换为 SWT 图像数据
 */
public class CacheImage {

	/**
	 * 图标画成 ARGB 图像; 没有图标时为 16x16 的空白图像
	 */
	public static BufferedImage getBufferedImage( ImageIcon icon ) {
		// With no icon or a width of zero or less, the result is a fully transparent 16x16 image.
		if ( icon == null || icon.getIconWidth() <= 0 ) {
			return new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB );
		}
		BufferedImage image = new BufferedImage( icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		icon.paintIcon( null, g, 0, 0 );
		g.dispose();
		return image;
	}

	/**
	 * AWT 图像转换为 SWT 图像数据, 保留透明度
	 */
	public static ImageData getImageData( BufferedImage image ) {
		ImageData data = new ImageData( image.getWidth(), image.getHeight(), 24, new PaletteData( 0xFF0000, 0x00FF00, 0x0000FF ) );
		for ( int y = 0; y < image.getHeight(); y++ ) {
			for ( int x = 0; x < image.getWidth(); x++ ) {
				int argb = image.getRGB( x, y );
				data.setPixel( x, y, argb & 0xFFFFFF );
				// Colour and alpha are split apart: ARGB 0x80FF0000 stores pixel 0xFF0000 and
				// alpha 128.
				data.setAlpha( x, y, ( argb >>> 24 ) & 0xFF );
			}
		}
		return data;
	}
}
