/*
 * Body of the reader thread: it reads packets until an IOException, then disconnects with that
 * exception as the cause.
 */
package com.swarmconnect;

import java.io.IOException;

class ConnectionManager$2
	implements Runnable
{
	ConnectionManager$2(ConnectionManager this$0Val)
	{
		this.manager = this$0Val;
	}

	final ConnectionManager manager;

	public void run()
	{
		try
		{
			this.manager.readLoop();
		}
		catch (IOException ex)
		{
			this.manager.disconnect(ex);
		}
	}
}
