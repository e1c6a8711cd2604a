// Stand-in of the host client's TCAttribute: only whether a class has it is asked.
package com.teamcenter.rac.kernel;

public class TCAttribute {
}
