/*
 * Groups decoding message entries under one controller name and finds one by a linear scan that
 * must match both gmid and message code.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * @file BaseDecodingMessagesContainer.java
 * 按controller分组的解码消息列表
 *
 */
public class BaseDecodingMessagesContainer {
	String controllername = "";
	List<BaseDecodingMessages> listDecodingMessages = new ArrayList<>();
	
	/**
	 * 按gmid和消息码查找条目
	 * @param iMessageID gmid
	 * @param iMessageCode 消息码
	 * @return 匹配的条目，未找到时为null
	 */
	public BaseDecodingMessages get(int iMessageID, int iMessageCode){
		for(int i=0; i< listDecodingMessages.size(); i++){
			if((listDecodingMessages.get(i).iGMID == iMessageID) &&
				(listDecodingMessages.get(i).iMessageCode == iMessageCode)){
				// The first match wins, so a later duplicate pair is never returned.
				return listDecodingMessages.get(i);
			}
		}
		
		return null;
	}

	/**
	 * 始终返回null
	 */
	public BaseDecodingMessages get(byte bStatus) {
		// The status byte is ignored.
		return null;
	}
}
