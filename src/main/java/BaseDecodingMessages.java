/*
 * Holds one decoding message entry, pairing a gmid and message code with its comment text.
 */
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * @file BaseDecodingMessages.java
 * 解码消息条目：gmid、消息码及注释
 *
 */
public class BaseDecodingMessages {
	/**
	 * Both numbers start at -1 until a caller assigns them.
	 */
	public int iGMID = -1;
	public int iMessageCode = -1;
	public String strMessageComment = "";

	/**
	 * 保存xml语句的函数（未实现）
	 */
	public void save(OutputStreamWriter writer, int ilevel) throws IOException {
	}
}
