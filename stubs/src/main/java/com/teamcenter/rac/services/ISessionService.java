// Stand-in of the host client's session service.
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public interface ISessionService {

	AbstractAIFSession getDefaultSession();
}
