/*
 * Applies post-creation settings to a newly created Teamcenter object. The constructor resolves
 * the session, then writes "true" to cd9_isLock on the object, and on its latest revision when it
 * is an item. Each write is gated by a preference check on the object's type and by the attribute
 * actually existing. A separate helper copies text to the system clipboard.
 */
package cn.com.lansarix.autocode.newitem.origin;

import cn.com.lansarix.autocode.newitem.generatcode.NewCodeItemDialog;
import cn.com.lansarix.autocodemanager.common.TCPreferenceUitl;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCClass;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

/**
 * 创建后自定义操作
 */
public class ORAfterNewItemCustomization {
    private TCSession session;

    public ORAfterNewItemCustomization(NewCodeItemDialog newCodeItemDialog,
                                       TCComponent newComponent) {

        // Must run before saveIsLockProperty, which reads the session field directly rather than
        // through getSession.
        getSession();
        saveIsLockProperty(newComponent, "true");
    }

    public TCSession getSession() {
        if (session == null) {
            session = (TCSession) AifrcpPlugin.getSessionService()
                    .getDefaultSession();
        }
        return session;
    }

    /**
     * 设置isLock属性值
     */
    private void saveIsLockProperty(TCComponent newComp, String value) {
        try {
            // The item-level write happens only when the preference check for
            // origin_newItem_isLock passes for this component's type.
            if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session,
                    "origin_newItem_isLock", newComp.getType())) {
                // 得到类对象
                TCClass tcclass  = newComp.getTCClass();
                saveAttributeValue(newComp, tcclass, "cd9_isLock", value);
            }
            // The revision-level check is independent of the one above, so the item, its revision,
            // both or neither may be written; here the component is used as an item.
            if (TCPreferenceUitl.isSelectExsitToTCPreferenceValues(session, "origin_newItemRev_isLock", newComp
                    .getType())) {
                TCComponentItemRevision itemRev = ((TCComponentItem) newComp)
                        .getLatestItemRevision();
                TCProperty rev_isLock = itemRev
                        .getTCProperty("cd9_isLock");
                if (rev_isLock != null) {
                    itemRev.setProperty("cd9_isLock", value);
                }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
    }

    private void saveAttributeValue(TCComponent newComp, TCClass tcclass,
                                    String attributeName, String value) {
        try {
            // The class is re-read from the component, so the argument's value is not relied on;
            // the write is skipped when the class lacks the attribute.
            tcclass = newComp.getTCClass();
            TCAttribute tccattribute = tcclass.findTCAttribute(attributeName);
            if (tccattribute != null) {
                newComp.setProperty(attributeName, value);
            }
        } catch (TCException e) {
            e.printStackTrace();
        }

    }

    /**
     * 将字符串以设置为剪切板的内容
     * @param text
     */
    public void setClipboard(String text) {
        try {
            // Empty text leaves the clipboard unchanged; a null owner means no callback is
            // registered when ownership is lost.
            if (!"".equals(text)) {
                StringSelection ss = new StringSelection(text);
                Toolkit.getDefaultToolkit().getSystemClipboard()
                        .setContents(ss, null);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
