/*
 * Replaces only the cache step of the Teamcenter create operation: null components are ignored,
 * and the list is created on first use.
 */
package cn.com.lansarix.autocode.newitem.system;

import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.kernel.TCComponent;

import java.util.ArrayList;

public class ORNewItemOperation extends NewItemOperation {

	public ORNewItemOperation() {

	}

	public ORNewItemOperation(NewItemDialog dialog) {
		super(dialog);
	}

	public ORNewItemOperation(NewItemCommand command) {
		super(command);
	}

	@Override
	public void addToCache(TCComponent comp) {
		if (comp != null) {
			if (newComps == null) {
				newComps = new ArrayList(0);
			}
			// contains relies on equals, so a component already cached is not added a second time.
			if (!newComps.contains(comp)) {
				newComps.add(comp);
			}
		}
	}

}
