// Stand-in of the host's SOA DataManagement structures (2008-06).
package com.teamcenter.services.rac.core._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.soa.client.model.ServiceData;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.Map;

public interface DataManagement {

	class CreateIn {
		public String clientId;
		public CreateInput data;
	}

	class CreateInput {
		public String boName;
		public Map<String, String> stringProps;
		public Map<String, BigInteger> intProps;
		public Map<String, Boolean> boolProps;
		public Map<String, Calendar> dateProps;
		public Map<String, Double> doubleProps;
		public Map<String, CreateInput[]> compoundCreateInput;
	}

	class CreateOut {
		public String clientId;
		public TCComponent[] objects;
	}

	class CreateResponse {
		public ServiceData serviceData = new ServiceData();
		public CreateOut[] output;
	}

	class TypeAndItemRevInfo {
		public String typeName;
		public TCComponentItemRevision itemRev;
	}

	class RevNRAttachDetails {
		public int revFormat;
	}

	class GetRevNRAttachResponse {
		public RevNRAttachDetails[] initRevDetails;
		public ServiceData serviceData = new ServiceData();
	}
}
