/*
 * JAXB-bound element: the type attribute and each nested compontent element map to the two
 * properties through the annotated getters.
 */
package cn.com.lansarix.autocode.xmlutil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One <part> of <parts>: the components configured for one item type.
 */
public class CNPart {
    String type;
    /**
     * Starts empty, so a part with no compontent elements gives an empty list rather than null.
     */
    List<CNCompontent> compontentList = new ArrayList<CNCompontent>();

    public CNPart(){

    }

    @XmlAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @XmlElement(name = "compontent")
    public List<CNCompontent> getCompontentList() {
        return compontentList;
    }

    public void setCompontentList(List<CNCompontent> compontentList) {
        this.compontentList = compontentList;
    }
}
