package cn.com.lansarix.autocode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Test base: a fresh stand-in desktop for each test, closed after it. */
public abstract class DesktopTest {

	protected Desktop d;

	@BeforeEach
	protected void openDesktop() throws Exception {
		// A new desktop for each test. Its constructor reloads the schema, so tests never share
		// data.
		d = new Desktop();
	}

	@AfterEach
	protected void closeDesktop() {
		d.close();
	}
}
