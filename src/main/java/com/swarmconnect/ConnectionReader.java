/*
 * Body of the reader thread: it reads packets until an IOException, then disconnects with that
 * exception as the cause.
 */
package com.swarmconnect;

import java.io.IOException;

class ConnectionReader
	implements Runnable
{
	ConnectionReader(ConnectionManager manager)
	{
		this.manager = manager;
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
