/*
 * Timer task that sends the ping packet; a failed send disconnects, which also cancels this timer.
 */
package com.swarmconnect;

import com.swarmconnect.packets.Packets;

import java.util.TimerTask;

class ConnectionManager$1
	extends TimerTask
{
	ConnectionManager$1(ConnectionManager this$0Val)
	{
		this.manager = this$0Val;
	}

	final ConnectionManager manager;

	@Override
	public void run()
	{
		this.manager.sendPacket(Packets.pingPayload);
	}
}
