/*
 * Maps one XML element to an object for JAXB: the type and compententType attributes become
 * strings, and each property child becomes a CNProperty in the list, in document order.
 */
package cn.com.lansarix.autocode.xmlutil;

import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

public class CNCompontent {
    String type;
    String compententType;
    List<CNProperty> propertyList;

    /**
     * JAXB needs this no-argument constructor to create the object before filling it through the
     * setters.
     */
    public CNCompontent(){

    }

    /**
     * Stores the given list itself rather than a copy, so later changes to that list show through
     * getPropertyList.
     */
    public CNCompontent(String type, String compententType, List<CNProperty> propertyList) {
        this.type = type;
        this.compententType = compententType;
        this.propertyList = propertyList;
    }

    @XmlAttribute(name = "type")
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @XmlAttribute(name = "compententType")
    public String getCompententType() {
        return compententType;
    }

    public void setCompententType(String compententType) {
        this.compententType = compententType;
    }


    @XmlElement(name = "property")
    public List<CNProperty> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<CNProperty> propertyList) {
        this.propertyList = propertyList;
    }
}
