/*
 * Maps message type codes 1 to 5 to request classes. Any other code returns null, so callers must
 * check before using the result.
 */
package citic.securities.request;

public class RequestFactory {
	
	public static Request create(int msgType){
		Request request = null;
		switch(msgType){
		case 1:  request = new SendSessionMsgRequest();break;
		case 2: request = new GetMsgRequest();break;
		case 3: request = new SendPersonalMsgRequest();break;
		case 4: request = new SendActionMsgRequest();break;
		case 5: request = new GetUserStateRequest();break;
		}
		return request;
	}

}
