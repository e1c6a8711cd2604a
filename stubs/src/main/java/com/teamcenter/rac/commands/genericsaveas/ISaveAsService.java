// Stand-in of the host client's save-as service interface.
package com.teamcenter.rac.commands.genericsaveas;

import com.teamcenter.rac.kernel.TCComponent;

public interface ISaveAsService {

	void setInput( TCComponent component );
}
