/*
 * One-method type for anything that supplies a Logger; MessageHandler implements it.
 */
package com.cylenor.net.network;

import org.slf4j.Logger;

public interface IMessageReceiver {
    Logger getLogger();
}
