// Stand-in for the DCloud H5 runtime (HBuilder SDK), which can't be had here: the runtime's core,
// handed to the integrating app's listener once it is ready; a web app started in it receives the
// host's system events.
package io.dcloud.common.DHInterface;

public interface ICore {

	/** Makes app the receiver of the host's system events. */
	void setRunningApp(ISysEventListener app);

	/** The integrating app's listener: told when the core is ready to start a web app. */
	interface ICoreStatusListener {
		void onCoreReady(ICore core);
	}
}
