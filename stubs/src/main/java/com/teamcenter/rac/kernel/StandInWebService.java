// Stand-in of the site's classification web service (it cannot be had here): a small SOAP endpoint on this
// machine, at the URL of the site preference Autocode_SendClassServer_URL, over the session's store.
//   SendToClass(wsoPuiid, classID, JsonContainer [{"propID":…,"value":…}]): classifies the object (PICM0).
//   getNodeAssignFromUser(userID): the item types and segments granted to the user ("type:segment", comma-joined).
package com.teamcenter.rac.kernel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teamcenter.rac.kernel.ics.StandInDb;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * start keeps the newest session in a static field and binds a JDK HttpServer on localhost, at the
 * port and path of the URL preference, only when none runs yet and the preference is set. Every
 * later request therefore works on the session that called start last. handle takes the first
 * element inside the SOAP Body as the call and runs SendToClass, or the user lookup for any other
 * name, under the class lock. The reply echoes the call's name and namespace, and a failure
 * answers 500.
 */
class StandInWebService {

	private static HttpServer server;
	private static TCSession session;

	/** Starts the endpoint once; later sessions are served by it. */
	static synchronized void start( TCSession current ) {
		session = current;
		String url = current.getPreferenceService().getStringValue( "Autocode_SendClassServer_URL" );
		if ( server != null || url == null ) {
			return;
		}
		try {
			URI uri = URI.create( url );
			server = HttpServer.create( new InetSocketAddress( "localhost", uri.getPort() ), 0 );
			server.createContext( uri.getPath(), StandInWebService::handle );
			server.start();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private static String child( Element element, String name ) {
		for ( Node node = element.getFirstChild(); node != null; node = node.getNextSibling() ) {
			if ( node instanceof Element && name.equals( node.getLocalName() ) ) {
				return node.getTextContent();
			}
		}
		return "";
	}

	private static void handle( HttpExchange exchange ) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware( true );
			Element body = ( Element ) factory.newDocumentBuilder().parse( exchange.getRequestBody() ).getDocumentElement().getElementsByTagNameNS( "*", "Body" ).item( 0 );
			Element call = null;
			for ( Node node = body.getFirstChild(); node != null; node = node.getNextSibling() ) {
				if ( node instanceof Element ) {
					call = ( Element ) node;
					break;
				}
			}
			String result;
			synchronized ( StandInWebService.class ) {
				result = "SendToClass".equals( call.getLocalName() ) ? sendToClass( child( call, "wsoPuiid" ), child( call, "classID" ), child( call, "JsonContainer" ) )
						: nodesOfUser( child( call, "userID" ) );
			}
			String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
					+ "<ns:" + call.getLocalName() + "Response xmlns:ns=\"" + call.getNamespaceURI() + "\"><ns:return>" + result.replace( "&", "&amp;" ).replace( "<", "&lt;" )
					+ "</ns:return></ns:" + call.getLocalName() + "Response></soapenv:Body></soapenv:Envelope>";
			byte[] bytes = reply.getBytes( StandardCharsets.UTF_8 );
			exchange.getResponseHeaders().set( "Content-Type", "text/xml; charset=UTF-8" );
			exchange.sendResponseHeaders( 200, bytes.length );
			try ( OutputStream out = exchange.getResponseBody() ) {
				out.write( bytes );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders( 500, -1 );
			} catch ( Exception ignored ) {
				// the client sees the failed call
			}
		} finally {
			exchange.close();
		}
	}

	private static String sendToClass( String uid, String classId, String json ) throws TCException {
		TCComponent component = session.stringToComponent( uid );
		if ( component == null ) {
			return "对象不存在: " + uid;
		}
		Map<Integer, String> values = new HashMap<Integer, String>();
		for ( Object property : JSONArray.fromObject( json ) ) {
			JSONObject object = ( JSONObject ) property;
			if ( !( object.get( "value" ) instanceof net.sf.json.JSONNull ) ) {
				values.put( object.getInt( "propID" ), object.getString( "value" ) );
			}
		}
		StandInDb.classify( component, component.getText( "item_id" ), classId, values );
		return "OK";
	}

	private static String nodesOfUser( String userId ) {
		List<String> nodes = new ArrayList<String>();
		for ( TCComponent record : session.find( StandInServer.RECORD ) ) {
			Object users = record.getValue( "cd9_grant_users" );
			if ( users instanceof TCComponent[] && Arrays.stream( ( TCComponent[] ) users ).anyMatch( u -> u.getText( "user_id" ).equals( userId ) ) ) {
				TCComponent segment = session.stringToComponentQuietly( record.getText( "cd9_segment" ) );
				nodes.add( record.getText( "cd9_node_name" ) + ":" + ( segment == null ? "" : segment.toString() ) );
			}
		}
		return String.join( ",", nodes );
	}
}
