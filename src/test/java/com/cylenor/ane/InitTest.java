/*
 * Runs cylenorInit as the very first call of the session, before any logger exists. With "slots"
 * it sets the API's game to the slot machine instance, the logger level to WARN and the login
 * callback, and sends no error event. With "poker" it answers with an error that names the
 * accepted games.
 */
package com.cylenor.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ch.qos.logback.classic.Level;

import com.cylenor.net.API.API;
import com.cylenor.net.API.GameSlotMachine;
import com.cylenor.util.LoggerUtils;

import org.junit.Test;

public class InitTest {

	@Test
	public void initSetsTheGameAndRefusesAnUnknownOne() throws Exception {
		// the first call of all, before any logger exists
		AirSession.open();
		AirSession.call("cylenorInit", "WARN", "slots");
		AirSession.assertNoEvent("error", 300);
		assertSame(GameSlotMachine.getInstance(), API.getInstance().game);
		assertEquals(Level.WARN, LoggerUtils.level);
		assertEquals(CylenorInit.LoginSuccessCallback.class, API.getInstance().onLoginSuccess.getClass());

		AirSession.call("cylenorInit", "WARN", "poker");
		assertEquals("No valid game specified, set second argument of init to 'slots' or 'bingo', or some other valid game ID",
				AirSession.await("error"));
	}
}
