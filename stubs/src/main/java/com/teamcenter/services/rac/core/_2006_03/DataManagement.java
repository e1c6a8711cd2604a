// Stand-in of the host's SOA DataManagement structures (2006-03).
package com.teamcenter.services.rac.core._2006_03;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Map;

public interface DataManagement {

	class GenerateItemIdsAndInitialRevisionIdsProperties {
		public TCComponentItem item;
		public String itemType;
		public int count;
	}

	class GenerateItemIdsAndInitialRevisionIdsResponse {
		public Map outputItemIdsAndInitialRevisionIds;
		public ServiceData serviceData = new ServiceData();
	}

	class ItemIdsAndInitialRevisionIds {
		public String newItemId;
		public String newRevId;
		public boolean isItemModify;
		public boolean isRevModify;
	}
}
