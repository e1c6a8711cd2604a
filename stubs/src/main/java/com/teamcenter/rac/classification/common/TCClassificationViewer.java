// Stand-in of the host client's classification viewer (only its class names a registry).
package com.teamcenter.rac.classification.common;

public class TCClassificationViewer {
}
