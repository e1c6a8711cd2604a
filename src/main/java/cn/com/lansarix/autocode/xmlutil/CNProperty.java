/*
 * Describes one configurable property taken from XML attributes: its real and display names,
 * propertyType, defaultValue, and the isMust and isLov flags with an lovName. Calling initProperty
 * after binding looks up the named list of values and fills two parallel lists with stored values
 * and display texts. The other public fields hold working state: the looked-up list object, a
 * selected index that starts at -1, and an untyped value.
 */
package cn.com.lansarix.autocode.xmlutil;

import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.soa.client.model.LovValue;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;

public class CNProperty {
    String realName;
    String displayName;
    String propertyType;
    Boolean isMust;
    Boolean isLov;
    String lovName;
    String defaultValue;
   /**
    * Parallel to lovDisplayValueList: entry i here is the stored value, and entry i there is its
    * display text.
    */
   public List<String> lovValueList;
   public List<String> lovDisplayValueList;
    /**
     * Starts at -1, which is outside any valid index of the two lists.
     */
    public int selectIndex = -1;
    public Object value;
    public TCComponentListOfValues lov;

    /**
     * Builds fresh lists on every call, so repeated calls do not add duplicate entries. When isLov
     * is false, or no list of values is named lovName, both lists stay empty.
     */
    public void initProperty(){
        try {
            lovValueList = new ArrayList<String>();
            lovDisplayValueList = new ArrayList<String>();
            // isLov is unboxed here, so it must have been set from XML or by the constructor
            // before this call.
            if(isLov){
                lov = TCComponentListOfValuesType.findLOVByName(this.lovName);
                if(lov != null){
                    ListOfValuesInfo info = lov.getListOfValues();
                    info.getLOVDisplayValues();
                    // This local name hides the field, which is why the field is reached through
                    // this on the additions below.
                    List<LovValue> lovValueList = info.getValues();
                    for(LovValue lovV: lovValueList){
                        lovDisplayValueList.add(lovV.getDisplayValue());
                        this.lovValueList.add(lovV.getStringValue());
                    }
                }
            }

        } catch (TCException e) {
            // A TCException is only printed, and the lists keep whatever entries were added before
            // it was thrown.
            e.printStackTrace();
        }
    }

    /**
     * JAXB needs this constructor to create instances while unmarshalling.
     */
    public  CNProperty(){}

    /**
     * Does not call initProperty, and leaves defaultValue null.
     */
    public CNProperty(String realName, String displayName, String propertyType, Boolean isMust, Boolean isLov,String lovName) {
        this.realName = realName;
        this.displayName = displayName;
        this.propertyType = propertyType;
        this.isMust = isMust;
        this.isLov = isLov;
        this.lovName = lovName;
    }

    @XmlAttribute(name = "defaultValue")
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @XmlAttribute(name = "lovName")
    public String getLovName() {
        return lovName;
    }

    public void setLovName(String lovName) {
        this.lovName = lovName;
    }

    @XmlAttribute(name = "isLov")
    public Boolean getIsLov() {
        return isLov;
    }

    public void setIsLov(Boolean isLov) {
        this.isLov = isLov;
    }

    @XmlAttribute(name = "isMust")
    public Boolean getIsMust() {
        return isMust;
    }

    public void setIsMust(Boolean isMust) {
        this.isMust = isMust;
    }

    @XmlAttribute(name = "propertyType")
    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    @XmlAttribute(name = "displayName")
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @XmlAttribute(name = "realName")
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
