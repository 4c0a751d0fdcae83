/*
 * Plain holder for a chat message's fields, all boxed and null until set.
 */
package com.cylenor.net.clientserver;

public class ChatMessage {
	public Integer fromUserID= null;
	public Integer toUserID=null;
    public String text=null;
    public Boolean special=null;
    public Integer category=null;
    public String format=null;
    public Boolean isHelp=null;
}
