/*
 * Shows a modal JFace progress dialog while the tree view loads the children of the given nodes,
 * and rethrows any load failure to the caller as the original exception.
 */
package cn.com.lansarix.autocodemanager.common.progress;

import cn.com.lansarix.autocodemanager.common.tree.AbstractCreateTreeView;
import cn.com.lansarix.autocodemanager.common.tree.AbstractTreeData;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 在进度条下加载节点的子节点
 */
public class ExpandProgressBar {

	private Shell shell;
	private String title;
	private AbstractCreateTreeView createTreeView;
	private AbstractTreeData[] treeDatas;

	public ExpandProgressBar( Shell shell, String title, AbstractCreateTreeView createTreeView, AbstractTreeData[] treeDatas ) {
		this.shell = shell;
		this.title = title;
		this.createTreeView = createTreeView;
		this.treeDatas = treeDatas;
	}

	/**
	 * 在界面线程中加载, 加载的异常抛出
	 */
	public void expand() throws Exception {
		try {
			// fork false runs the load in the UI thread, and cancelable false offers no Cancel
			// button.
			new ProgressMonitorDialog( shell ).run( false, false, ( IProgressMonitor monitor ) -> {
				monitor.beginTask( title, IProgressMonitor.UNKNOWN );
				try {
					createTreeView.createOrgAutoCodeNodeChildren( treeDatas );
				} catch ( Exception e ) {
					// The runnable may only throw InvocationTargetException or
					// InterruptedException, so the failure is wrapped here and unwrapped below.
					throw new InvocationTargetException( e );
				} finally {
					monitor.done();
				}
			} );
		} catch ( InvocationTargetException e ) {
			throw ( Exception ) e.getCause();
		}
	}
}
