package com.cylenor.net.clientserver;

import com.cylenor.net.messages.MessageField;
import com.cylenor.net.messages.MessageFieldType;
import com.cylenor.net.messages.ServerRequest;

import java.util.ArrayList;

// Class for sending generic requests to the Server
// Allows you to send requests to the server's message handlers without having to subclass the ServerRequest class

class GenericRequest extends ServerRequest {

	/**
	 * Each value must be of the class its type code implies, or the cast throws
	 * ClassCastException. Codes 1 and 13 are both written as long. Unlisted codes are skipped
	 * silently.
	 */
	public GenericRequest(short messageTag, ArrayList<MessageField> pTags) {
		super(messageTag,GenericResponse.class);
		
		for (int i=0; i < pTags.size(); i+=1){
			MessageField tr = pTags.get(i);
			switch(tr.type){
				case MessageFieldType.kInt:	message.addInteger(tr.tag,(Integer)tr.value); break;
				case MessageFieldType.kBoolean:	message.addBoolean(tr.tag,(Boolean)tr.value); break;
				case MessageFieldType.kString:	message.addString(tr.tag,(String)tr.value); break;
				case MessageFieldType.kByte:
				case MessageFieldType.kLong: message.addLong(tr.tag,((Long)tr.value).longValue()); break;
				case MessageFieldType.kShort:	message.addShort(tr.tag, (Short)tr.value); break;
				default: break;
			}
		}
	}
}
