/*
 * Timer task that sends the ping packet; a failed send disconnects, which also cancels this timer.
 */
package com.swarmconnect;

import com.swarmconnect.packets.Packets;

import java.util.TimerTask;

class ConnectionPingTask
	extends TimerTask
{
	ConnectionPingTask(ConnectionManager manager)
	{
		this.manager = manager;
	}

	final ConnectionManager manager;

	@Override
	public void run()
	{
		this.manager.sendPacket(Packets.pingPayload);
	}
}
