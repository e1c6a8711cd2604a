// Stand-in of the host client's save-as handler (only its class names a logger).
package com.teamcenter.rac.ui.commands.handlers;

public class SaveASHandler {
}
