/*
 * Builds a sample project bean holding three material beans and two member beans, wraps it in a
 * list and prints it as JSON with net.sf.json's JSONArray.fromObject. main calls printJson, which
 * builds the data and hands it to objectToJson. Nothing is read from outside, and the JSON string
 * is only printed and returned. The three bean classes are inner classes, so each instance needs
 * an enclosing JsonTest, which is why they are created inside the instance method printJson.
 */
package cn.com.lansarix.autocode.jfom.util;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

/**
 * @ClassName: JsonTest  
 * @Description: JSON与对象之间的相互转化。 
 */
public class JsonTest {

	/**
	 * An instance is needed because printJson and the inner bean constructors are not static.
	 */
	public static void main(String[] args) {
		JsonTest test=new JsonTest();
		test.printJson();
	}
	
	
	
	public void printJson(){
		// Only the two list fields get set; the fourteen string fields of the project bean stay
		// null.
		ProjMsgBean pb=new ProjMsgBean();
		List<MaterialMsgBean> materialS=new ArrayList<MaterialMsgBean>();
		
		MaterialMsgBean mb1=new MaterialMsgBean("11","mname1","puid1");
		MaterialMsgBean mb2=new MaterialMsgBean("22","mname2","puid2");
		MaterialMsgBean mb3=new MaterialMsgBean("33","mname3","puid3");
		materialS.add(mb1);
		materialS.add(mb2);
		materialS.add(mb3);
		
		List<ProjMemberBean> projMemberS=new ArrayList<ProjMemberBean>();
		ProjMemberBean pmb1=new ProjMemberBean("member1");
		ProjMemberBean pmb2=new ProjMemberBean("member2");
		projMemberS.add(pmb1);
		projMemberS.add(pmb2);
		
		pb.setMaterialS(materialS);
		pb.setProjMemberS(projMemberS);
		
		
		List<ProjMsgBean> pbList=new ArrayList<ProjMsgBean>();
		pbList.add(pb);
		
		// The returned string is unused here, since objectToJson has already printed it.
		objectToJson(pbList);
		
		
	}
	
	
	public  String objectToJson(List<ProjMsgBean> projectS){
		String str = null;
		try {
			// fromObject converts each bean through its JavaBean getters, nesting the material and
			// member lists as arrays.
			JSONArray json = JSONArray.fromObject(projectS);
			str = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If conversion failed, str is still null, so this prints JSON =>null and null is
		// returned.
		System.out.println("JSON =>" + str);
		return str;
		
	}
	
	
	
	
	
	/**
	 * 项目信息
	 */
	public class ProjMsgBean {
		/**
		 * A plain bean with fourteen string fields and two lists. Every field has a getter and
		 * setter, and there is only the implicit constructor.
		 */
		private String project_ID; //项目ID
		private String object_name;//项目名称	
		private String fu8cxmc;   //车型项目（型号）
		private String fu8cpxl;	//产品系列
		private String fu8dw;	//电压等级
		private String fu8zzdw;	  //专轴端
		private String fu8zjkh;   //装机客户
		private String fu8oem;	//OEM/ODM
		private String fu8renming;	//人名比
		private String fu8ots;	//是否OTS
		private String fu8ppap;  //是否全部PPAP
		private String fu8sopdata; //根据SOP Date 反馈
		private String fu8zcl;   //正常/开发用料
		private String fu8state;   //项目状态
		/**
		 * Both lists are null until set, so a new bean has no list to add to; printJson sets both.
		 */
		private List<MaterialMsgBean> materialS; //大件/零件
		private List<ProjMemberBean>  projMemberS;   //项目成员
		
		
		public String getProject_ID() {
			return project_ID;
		}
		public void setProject_ID(String project_ID) {
			this.project_ID = project_ID;
		}
		public String getObject_name() {
			return object_name;
		}
		public void setObject_name(String object_name) {
			this.object_name = object_name;
		}
		public String getFu8cxmc() {
			return fu8cxmc;
		}
		public void setFu8cxmc(String fu8cxmc) {
			this.fu8cxmc = fu8cxmc;
		}
		public String getFu8cpxl() {
			return fu8cpxl;
		}
		public void setFu8cpxl(String fu8cpxl) {
			this.fu8cpxl = fu8cpxl;
		}
		public String getFu8dw() {
			return fu8dw;
		}
		public void setFu8dw(String fu8dw) {
			this.fu8dw = fu8dw;
		}
		public String getFu8zzdw() {
			return fu8zzdw;
		}
		public void setFu8zzdw(String fu8zzdw) {
			this.fu8zzdw = fu8zzdw;
		}
		public String getFu8zjkh() {
			return fu8zjkh;
		}
		public void setFu8zjkh(String fu8zjkh) {
			this.fu8zjkh = fu8zjkh;
		}
		public String getFu8oem() {
			return fu8oem;
		}
		public void setFu8oem(String fu8oem) {
			this.fu8oem = fu8oem;
		}
		public String getFu8renming() {
			return fu8renming;
		}
		public void setFu8renming(String fu8renming) {
			this.fu8renming = fu8renming;
		}
		public String getFu8ots() {
			return fu8ots;
		}
		public void setFu8ots(String fu8ots) {
			this.fu8ots = fu8ots;
		}
		public String getFu8ppap() {
			return fu8ppap;
		}
		public void setFu8ppap(String fu8ppap) {
			this.fu8ppap = fu8ppap;
		}
		public String getFu8sopdata() {
			return fu8sopdata;
		}
		public void setFu8sopdata(String fu8sopdata) {
			this.fu8sopdata = fu8sopdata;
		}
		public String getFu8zcl() {
			return fu8zcl;
		}
		public void setFu8zcl(String fu8zcl) {
			this.fu8zcl = fu8zcl;
		}
		public String getFu8state() {
			return fu8state;
		}
		public void setFu8state(String fu8state) {
			this.fu8state = fu8state;
		}
		public List<MaterialMsgBean> getMaterialS() {
			return materialS;
		}
		public void setMaterialS(List<MaterialMsgBean> materialS) {
			this.materialS = materialS;
		}
		public List<ProjMemberBean> getProjMemberS() {
			return projMemberS;
		}
		public void setProjMemberS(List<ProjMemberBean> projMemberS) {
			this.projMemberS = projMemberS;
		}
		
			
	}
	
	
	public class MaterialMsgBean{
		/**
		 * The three-argument constructor is the only one, so every instance needs all three values
		 * up front.
		 */
		private String custMaterialNo;	//客户器件编码
		private String custMaterialName;//客户物料名称
		private String oaMaterialUid;	//OA物料ID
		
		
		public MaterialMsgBean(String custMaterialNo, String custMaterialName,
				String oaMaterialUid) {
			super();
			this.custMaterialNo = custMaterialNo;
			this.custMaterialName = custMaterialName;
			this.oaMaterialUid = oaMaterialUid;
		}
		public String getCustMaterialNo() {
			return custMaterialNo;
		}
		public void setCustMaterialNo(String custMaterialNo) {
			this.custMaterialNo = custMaterialNo;
		}
		public String getCustMaterialName() {
			return custMaterialName;
		}
		public void setCustMaterialName(String custMaterialName) {
			this.custMaterialName = custMaterialName;
		}
		public String getOaMaterialUid() {
			return oaMaterialUid;
		}
		public void setOaMaterialUid(String oaMaterialUid) {
			this.oaMaterialUid = oaMaterialUid;
		}
		
	}

	
	public class ProjMemberBean{
		/**
		 * Holds a single member name, which the only constructor requires.
		 */
		private String projMember;	//项目成员

		public ProjMemberBean(String projMember) {

			this.projMember = projMember;
		}

		public String getProjMember() {
			return projMember;
		}

		public void setProjMember(String projMember) {
			this.projMember = projMember;
		}
		
		
	}
	
	
}
