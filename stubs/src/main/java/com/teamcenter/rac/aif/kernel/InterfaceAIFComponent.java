// Stand-in of the host client's InterfaceAIFComponent (the host cannot be had here).
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFComponent {
}
