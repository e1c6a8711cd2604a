/*
 * Reads a UTF-8 XML file into an object of the given JAXB-annotated type; the caller casts the
 * result.
 */
package cn.com.lansarix.autocode.xmlutil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * XML配置文件与对象的转换
 */
public class CNXmlUtil {

    /**
     * 读取XML文件(UTF-8)为 type 类型的对象
     */
    public static Object xmlToBean(String filePath, Class<?> type) throws JAXBException, IOException {
        // Decoding through a Reader fixes the charset at UTF-8, and the file is closed even when
        // unmarshalling fails.
        try (Reader reader = new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8)) {
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(reader);
        }
    }
}
