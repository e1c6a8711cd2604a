/*
 * SWT layout that places up to three children tagged with BorderData: a top one and a bottom one
 * at their preferred height across the full width, and a middle one taking the height that
 * remains. Only the first child found for each region is placed, and children without BorderData
 * are ignored.
 */
package cn.com.lansarix.autocode.newitem.generatcode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * SWT 边界布局: 北、南占全宽按首选高度, 中部填满其余
 */
public class BorderLayout extends Layout {

	/**
	 * 区域: 0=北, 1=南, 2=中
	 */
	public static class BorderData {
		public int region;

		public BorderData(int region) {
			this.region = region;
		}
	}

	private Control getControl(Composite composite, int region) {
		for (Control control : composite.getChildren()) {
			Object data = control.getLayoutData();
			if (data instanceof BorderData && ((BorderData) data).region == region) {
				return control;
			}
		}
		return null;
	}

	private Point size(Control control, int wHint) {
		// A missing region counts as zero size; passing true makes each control recompute its size
		// instead of reusing a cached one.
		return control == null ? new Point(0, 0) : control.computeSize(wHint, SWT.DEFAULT, true);
	}

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Point north = size(getControl(composite, 0), wHint);
		Point south = size(getControl(composite, 1), wHint);
		Point center = size(getControl(composite, 2), wHint);
		// Preferred width is the widest region and preferred height is the sum: north 100x20,
		// south 80x30 and centre 200x150 give 200x200 when no hints are set.
		int width = Math.max(center.x, Math.max(north.x, south.x));
		return new Point(wHint == SWT.DEFAULT ? width : wHint,
				hHint == SWT.DEFAULT ? north.y + south.y + center.y : hHint);
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		Control north = getControl(composite, 0);
		Control south = getControl(composite, 1);
		Control center = getControl(composite, 2);
		int northHeight = size(north, area.width).y;
		int southHeight = size(south, area.width).y;
		if (north != null) {
			north.setBounds(area.x, area.y, area.width, northHeight);
		}
		if (south != null) {
			south.setBounds(area.x, area.y + area.height - southHeight, area.width, southHeight);
		}
		if (center != null) {
			// Centre gets the height left between the two edges, never negative: a 100-pixel area
			// with north 20 and south 30 puts it at y+20 with height 50.
			center.setBounds(area.x, area.y + northHeight, area.width, Math.max(0, area.height - northHeight - southHeight));
		}
	}
}
