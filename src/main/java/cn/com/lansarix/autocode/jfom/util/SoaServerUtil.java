/*
 * Wraps Axis2 SOAP calls and a few session helpers for the rich client. A static initializer reads
 * the preference service, a user ID and the service URL once, when the class is first initialized.
 * sendToClass then posts to that stored URL, while getNodeMessage takes its URL from the caller.
 * objectToJson turns a list of ClassProperty beans into the JSON text that sendToClass carries.
 * openByPass and closeByPass call named server methods through the session's user service.
 */
package cn.com.lansarix.autocode.jfom.util;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCUserService;

import java.util.List;

import net.sf.json.JSONArray;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;

public class SoaServerUtil {

	/**
	 * Shared by all callers and set only by the static initializer below; it stays null if the
	 * client session could not be reached at that time.
	 */
	public static TCPreferenceService preferenceService;
	public static String priverUserID;
	public static String webServiceURL;

	static {
		// Runs once at class initialization, so a rich-client session must already exist; any
		// failure is only printed, leaving the remaining fields null and later sendToClass calls
		// with a null URL.
		try {
			if (preferenceService == null)// 获得首选项服务
			{
				preferenceService = ((TCSession) AIFUtility
						.getCurrentApplication().getSession())
						.getPreferenceService();
			}
			if (priverUserID == null) {
				priverUserID = preferenceService.getString(
						4,
						"Autocode_PriverUser_ID");
			}
			if (webServiceURL == null) {
				webServiceURL = preferenceService
						.getString(
								4,
								"Autocode_SendClassServer_URL");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends a document-style request with one userID child to the given endpoint and returns the
	 * text of the first element in the reply; an AxisFault is printed and yields null.
	 */
	public static String getNodeMessage(String url) {
		String result = null;
		try {
			ServiceClient sc = new ServiceClient();
			Options opts = new Options();
			// 建立到服务器的连接。
			EndpointReference end = new EndpointReference(url);
			opts.setTo(end);
			opts.setAction("getNodeAssignFromUser");// 与RPC SOAP不同，此处需要设置SOAP的方法名。
			sc.setOptions(opts);
			// 生成WEB服务请求的XML文件
			OMFactory fac = OMAbstractFactory.getOMFactory();
			OMNamespace omNs = fac.createOMNamespace(
					"http://lpservice/",
					"getNodeAssignFromUser");
			OMElement method = fac.createOMElement("getNodeAssignFromUser", omNs);
			OMElement userIdElem = fac.createOMElement("userID", omNs);
			userIdElem.setText("sdfsdf");
			method.addChild(userIdElem);
			// 调用并返回WEB服务结果
			OMElement res = sc.sendReceive(method);
			// Only the first child of the reply is read; if the reply has no child element this
			// throws a NullPointerException, which is not caught here.
			result = res.getFirstElement().getText();
		} catch (AxisFault e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts the object PUID, class ID and JSON payload to SendToClass at the configured URL; the
	 * reply is only printed; a fault is thrown on as a TCException.
	 */
	public static void sendToClass(String wsoPUID, String classID, String json) throws TCException {
		try {
			ServiceClient sc = new ServiceClient();
			Options opts = new Options();
			// 建立到服务器的连接。
			EndpointReference end = new EndpointReference(webServiceURL);
			opts.setTo(end);
			opts.setAction("SendToClass");// 与RPC SOAP不同，此处需要设置SOAP的方法名。
			sc.setOptions(opts);
			// 生成WEB服务请求的XML文件
			OMFactory fac = OMAbstractFactory.getOMFactory();
			// An empty prefix makes this the default namespace, so SendToClass and its three
			// children are all written unprefixed under it.
			OMNamespace omNs = fac.createOMNamespace("http://tempuri.org/", "");
			OMElement method = fac.createOMElement("SendToClass", omNs);
			OMElement wsoPuiidElem = fac.createOMElement("wsoPuiid", omNs);
			wsoPuiidElem.setText(wsoPUID);
			OMElement classIdElem = fac.createOMElement("classID", omNs);
			classIdElem.setText(classID);
			OMElement jsonElem = fac.createOMElement("JsonContainer", omNs);
			jsonElem.setText(json);
			// Children are appended in PUID, class ID, JSON order, and that is the order they
			// appear in the request body.
			method.addChild(wsoPuiidElem);
			method.addChild(classIdElem);
			method.addChild(jsonElem);
			// 调用并返回WEB服务结果
			OMElement res = sc.sendReceive(method);
			System.out.println(res.getFirstElement().getText());
		} catch (AxisFault e) {
			e.printStackTrace();
			// The fault is rethrown as a TCException carrying only its message, so callers handle
			// one exception type.
			throw new TCException(e.getMessage());
		}
	}

	/**
	 * Serializes the beans through json-lib bean introspection into a JSON array; an empty list
	 * gives "[]", and any exception is printed and returns null, which is still echoed to the
	 * console.
	 */
	public static String objectToJson(List<ClassProperty> props) {
		String str = null;
		try {
			JSONArray json = JSONArray.fromObject(props);
			str = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("JSON =>" + str);
		return str;
	}

	/**
	 * 设置Bypass模式
	 */
	public static void openByPass(TCSession session) throws TCException {
		TCUserService userservice = session.getUserService();
		Object obj[] = new Object[1];
		// Both bypass calls pass this same single argument; the server-side method named in the
		// call decides what it means.
		obj[0] = "origin";
		userservice.call("ORIGIN_set_bypass", obj);
	}

	/**
	 * 取消Bypass设置
	 */
	public static void closeByPass(TCSession session) throws TCException {
		TCUserService userservice = session.getUserService();
		Object obj[] = new Object[1];
		obj[0] = "origin";
		userservice.call("ORIGIN_close_bypass", obj);
	}
}
