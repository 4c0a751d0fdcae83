/*
 * Holds a package-visible callback class and ServerResponse class, with no behaviour.
 */
package com.cylenor.net.clientserver;

import com.cylenor.net.messages.ServerResponse;

public class NotificationHandler
{
    Class<? extends Callback>   callback;
    Class<? extends ServerResponse>   responseClass;
    
}
