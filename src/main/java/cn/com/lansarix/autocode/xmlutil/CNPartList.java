/*
 * Binds a parts root element to an object whose list holds one CNPart per part child, in document
 * order; the empty constructor lets JAXB create it.
 */
package cn.com.lansarix.autocode.xmlutil;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement( name = "parts")
public class CNPartList {
    List<CNPart> partList;

    public CNPartList(){

    }

    public CNPartList(List<CNPart> partList) {
        this.partList = partList;
    }

    @XmlElement(name = "part")
    public List<CNPart> getPartList() {
        return partList;
    }

    public void setPartList(List<CNPart> partList) {
        this.partList = partList;
    }
}
