// Stand-in of the host client's AbstractAIFSession (the host cannot be had here).
package com.teamcenter.rac.aif.kernel;

public abstract class AbstractAIFSession {
}
