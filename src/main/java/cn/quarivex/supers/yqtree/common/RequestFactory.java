package cn.quarivex.supers.yqtree.common;

import cn.daltevex.lib.util.StringUtils;
import com.welvatra.sdk.client.impl.message.MessageFactory;
import com.welvatra.sdk.client.api.message.Message2;
import com.kv.client.sdk.impl.core.factory.RecordFactory;
import com.a.a.a.b.model.EditableRecord;

/**
 * Builds request messages. Each request is selected by its
 * msgLevel1/msgLevel2 pair and carries one record of parameters.
 */
public class RequestFactory {

	/**
	 * msgLevel1 203
	 * msgLevel2 221
	 * @return Message2
	 */
	public static Message2 buildBaseRequest() {
		// This request carries no record: only the 203/221 level pair identifies it, so there are
		// no parameters to set.
		Message2 m1 = MessageFactory.createWithLevels(203, 221);
		return m1;
	}

	/**
	 * msgLevel1 204
	 * msgLevel2 402
	 * @param fid
	 * @param sid
	 * @return Message2
	 */
	public static Message2 buildFidSidRequest(int fid, int sid) {
		Message2 m1 = MessageFactory.createWithLevels(204, 402);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// Numbers go as decimal strings, as in every other builder (the record's putInt adds a column).
		r1.putString("fid", String.valueOf(fid));
		r1.putString("sid", String.valueOf(sid));
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 203
	 * msgLevel2 220
	 * @param pageIndex
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildUidSignaturePageRequest(int pageIndex, long uid, String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 220);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// The long uid becomes its decimal text with no truncation, so 1234567890123L is sent as
		// "1234567890123". The same conversion is used for every long uid in this class.
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		r1.putString("pageIndex", String.valueOf(pageIndex));
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 204 
	 * msgLevel2 414
	 * @param page
	 * @param searchName
	 */
	public static Message2 buildSearchRequest(int page, String searchName) {
		Message2 m1 = MessageFactory.createWithLevels(204, 414);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("page", String.valueOf(page));
		// The key is spelled "SearchName" with a capital S, unlike the lower-case keys elsewhere.
		// It must stay exactly as written for the field to be sent under this name.
		r1.putString("SearchName", searchName);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 204
	 * msgLevel2 405
	 * @param aid
	 * @param uid
	 * @param signature
	 * @param fid
	 * @return Message2
	 */
	public static Message2 buildUidFidAidRequest(int aid, String uid,String signature,String fid) {
		Message2 m1 = MessageFactory.createWithLevels(204, 405);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", uid);
		r1.putString("fid", fid);
		// aid is an int and is converted, while uid and fid arrive as strings and pass through as
		// given. A null uid or fid is handed to putString as is.
		r1.putString("aid", String.valueOf(aid));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 203
	 * msgLevel2 203
	 * @param pageIndex
	 * @param type
	 * @param kw
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildKeywordTypeRequest(int pageIndex, String type, String kw,String uid,String signature) {
		// Both levels are 203, so this pair is distinct from 203/220 and 203/221, which also carry
		// pageIndex, uid and signature. The level pair alone tells these requests apart.
		Message2 m1 = MessageFactory.createWithLevels(203, 203);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", uid);
		r1.putString("signature", signature);
		r1.putString("pageIndex", String.valueOf(pageIndex));
		r1.putString("type", type);
		r1.putString("kw", kw);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 203
	 * msgLevel2 217
	 * @param uid
	 */
	public static Message2 buildUidRequest(long uid) {
		Message2 m1 = MessageFactory.createWithLevels(203, 217);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 206
	 * msgLevel2 120
	 * @param uid
	 * @param wid
	 */
	public static Message2 buildUidWidRequest(long uid, int wid) {
		// Each builder creates a fresh record from the shared RecordFactory instance, so two
		// messages built one after another never share parameter values.
		Message2 m1 = MessageFactory.createWithLevels(206, 120);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("wid", String.valueOf(wid));
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 207
	 * msgLevel2 104
	 * @param uid
	 * @param type
	 * @param pageIndex
	 * @param kword only sent when not empty
	 */
	public static Message2 buildUidTypeKeywordRequest(long uid, int type, int pageIndex, String kword) {
		Message2 m1 = MessageFactory.createWithLevels(207, 104);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("type", String.valueOf(type));
		r1.putString("pageIndex", String.valueOf(pageIndex));
		// A null or empty kword leaves the "kword" key out of the record entirely, so the receiver
		// sees no field rather than an empty one; the other keys are always present.
		if (!StringUtils.isEmpty(kword)) {
			r1.putString("kword", kword);
		}
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 206
	 * msgLevel2 183
	 * @param uid
	 * @param pageIndex
	 * @param signature
	 */
	public static Message2 buildUidPageSignatureRequest(long uid,
			int pageIndex, String signature) {
		Message2 m1 = MessageFactory.createWithLevels(206, 183);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("pageIndex", String.valueOf(pageIndex));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}


	/**
	 * msgLevel1 207
	 * msgLevel2 102
	 * @param uid
	 * @param pageIndex
	 * @param province only sent when not empty
	 * @param city only sent when not empty
	 */
	public static Message2 buildUidPageLocationRequest(long uid, int pageIndex,
			String province, String city) {
		Message2 m1 = MessageFactory.createWithLevels(207, 102);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("pageIndex", String.valueOf(pageIndex));
		// Province and city are checked separately, so either one can be sent without the other,
		// and a request with both empty carries only uid and pageIndex.
		if (!StringUtils.isEmpty(province)) {
			r1.putString("province", province);
		}
		
		// Same rule as province: the "city" key is added only when the value is neither null nor
		// empty.
		if (!StringUtils.isEmpty(city)) {
			r1.putString("city", city);
		}
		
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 206
	 * msgLevel2 171
	 * @param uid
	 * @param iaid
	 */
	public static Message2 buildUidIaidRequest(long uid, String iaid) {
		// iaid is taken as a String here, while buildIaidPageRequest takes it as an int. Both end
		// up as text in the record.
		Message2 m1 = MessageFactory.createWithLevels(206, 171);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("iaid", iaid);
		m1.setRecord(r1);
		return m1;
	}


	/**
	 * msgLevel1 206
	 * msgLevel2 121
	 * @param uid
	 * @param type
	 * @param page
	 * @param kw only sent when not empty, as are province and city
	 */
	public static Message2 buildTypeUidPageRequest(long uid, String type,
			int page, String kw, String province, String city) {
		Message2 m1 = MessageFactory.createWithLevels(206, 121);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("type", type);
		r1.putString("page", String.valueOf(page));
		r1.putString("uid", String.valueOf(uid));
		if (!StringUtils.isEmpty(kw)) {
			r1.putString("kw", kw);
		}
		if (!StringUtils.isEmpty(province)) {
			r1.putString("province", province);
		}
		if (!StringUtils.isEmpty(city)) {
			r1.putString("city", city);
		}
		m1.setRecord(r1);
		return m1;
	}

    
	/**
	 * msgLevel1 203
	 * msgLevel2 211
	 * @param uid
	 * @param iaid
	 * @param signature
	 */
	public static Message2 buildUidIaidSignatureRequest(long uid,String iaid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 211);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("iaid", iaid);
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}

	
	/**
	 * msgLevel1 206
	 * msgLevel2 170
	 * @param uid
	 * @param iaid
	 * @param signature
	 * @param price
	 */
	public static Message2 buildUidIaidPriceRequest(long uid, String iaid,
			String signature,String price) {
		// price is a String and is passed through, so its format, such as the number of decimal
		// places, is set by the caller.
		Message2 m1 = MessageFactory.createWithLevels(206, 170);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("iaid", iaid);
		r1.putString("signature", signature);
		r1.putString("price", price);
		m1.setRecord(r1);
		return m1;
	}
	
	
	
	/**
	 * msgLevel1 206
	 * msgLevel2 180
	 * @param uid
	 * @param signature
	 * @param baiaid
	 * @param saiaid
	 * @param explain
	 */
	public static Message2 buildExchangeRequest(long uid, String signature,String baiaid,String saiaid,String explain) {
		// baiaid and saiaid are both stored under their own keys, so swapping the arguments swaps
		// the two fields sent.
		Message2 m1 = MessageFactory.createWithLevels(206, 180);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		r1.putString("baiaid", baiaid);
		r1.putString("saiaid", saiaid);
		r1.putString("explain", explain);
		m1.setRecord(r1);
		return m1;
	}
	
	
	/**
	 * msgLevel1 204
	 * msgLevel2 411
	 * @param aiid
	 */
	public static Message2 buildAiidRequest(String aiid) {
		Message2 m1 = MessageFactory.createWithLevels(204, 411);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("aiid", aiid);
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 203
	 * msgLevel2 208
	 * @param fid
	 * @param uid
	 * @param signature
	 * @param shakeNum
	 */
	public static Message2 buildShakeRequest(String fid,long uid,String signature,int shakeNum) {
		Message2 m1 = MessageFactory.createWithLevels(203, 208);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("fid", fid);
		r1.putString("signature", signature);
		r1.putString("shakeNum", String.valueOf(shakeNum));
		m1.setRecord(r1);
		return m1;
	}
	
	
	/**
	 * msgLevel1 203
	 * msgLevel2 209
	 * @param phoneNumber
	 * @param type
	 */
	public static Message2 buildPhoneTypeRequest(String phoneNumber,String type) {
		// type is a String here. The 207/104 builder takes type as an int and converts it, so the
		// two requests are built from different Java types.
		Message2 m1 = MessageFactory.createWithLevels(203, 209);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("phoneNumber", phoneNumber);
		r1.putString("type", type);
		m1.setRecord(r1);
		return m1;
	}
	
	
	
	/**
	 * msgLevel1 204
	 * msgLevel2 406
	 * @param type
	 * @param aiid
	 * @param version sent as versionCode
	 */
	public static Message2 buildTypeAiidVersionRequest(String type,String aiid,int version) {
		Message2 m1 = MessageFactory.createWithLevels(204, 406);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("type", type);
		r1.putString("aiid", aiid);
		// The version number is written under "versionCode", not "version". For example, version
		// 12 is sent as the string "12".
		r1.putString("versionCode", String.valueOf(version));
		m1.setRecord(r1);
		return m1;
	}
	
	
	
	/**
	 * msgLevel1 203
	 * msgLevel2 207
	 * @param iaid
	 * @param fcid
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildIaidFcidRequest(String iaid,String fcid,long uid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 207);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("iaid", iaid);
		r1.putString("fcid", fcid);
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}

	
	/**
	 * msgLevel1 203
	 * msgLevel2 223
	 * @param pushUserId
	 * @param pushChannelId
	 * @param uid
	 */
	public static Message2 buildPushRequest(String pushUserId,String pushChannelId,String uid) {
		// uid is a String in this request, unlike most builders, which take a long. Whatever text
		// the caller passes is what gets sent.
		Message2 m1 = MessageFactory.createWithLevels(203, 223);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("pushUserId", pushUserId);
		r1.putString("pushChannelId", pushChannelId);
		r1.putString("uid", uid);
		m1.setRecord(r1);
		return m1;
	}
	
	
	
	/**
	 * msgLevel1 206
	 * msgLevel2 190
	 * @param gameCode
	 * @param gameType
	 * @param anteCode
	 * @param amount
	 * @param totalMoney
	 * @param signature
	 * @param uid
	 * @param wid
	 * @param takeUser
	 * @param takePhone
	 * @param takeAdd
	 */
	public static Message2 buildGameBetRequest(String gameCode,String gameType, String anteCode, int amount, String totalMoney,
			String signature, long uid, int wid, String takeUser,String takePhone,String takeAdd) {
		// This bet request sends eleven fields, and the three int or long values are converted to
		// decimal strings. For example, wid 7 becomes "7" and uid 42 becomes "42".
		Message2 m1 = MessageFactory.createWithLevels(206, 190);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("gameCode", gameCode);
		r1.putString("gameType", gameType);
		r1.putString("anteCode", anteCode);
		// amount is converted from int, so 3 is sent as "3". totalMoney is passed through
		// untouched; this method does not compute it from amount.
		r1.putString("amount", String.valueOf(amount));
		r1.putString("totalMoney", totalMoney);
		r1.putString("signature", signature);
		r1.putString("uid", String.valueOf(uid));
		r1.putString("wid", String.valueOf(wid));
		r1.putString("takeUser", takeUser);
		r1.putString("takePhone", takePhone);
		r1.putString("takeAdd", takeAdd);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 203
	 * msgLevel2 216
	 * @param password
	 * @param repassword
	 * @param machinecode
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildPasswordChangeRequest(String password,String repassword,
			String machinecode, long uid, String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 216);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// Both password and repassword are sent as given. This method does not compare them, so
		// any check that they match happens before this call or on the receiving side.
		r1.putString("password", password);
		r1.putString("machinecode", machinecode);
		r1.putString("repassword", repassword);
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 203
	 * msgLevel2 213
	 * @param phoneNumber
	 * @param password
	 * @param machinecode
	 * @param aiid
	 */
	public static Message2 buildRegisterRequest(String phoneNumber,String password,
			String machinecode,String aiid) {
		Message2 m1 = MessageFactory.createWithLevels(203, 213);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// The register request sends phoneNumber, password, machinecode and aiid exactly as passed
		// in, with no trimming or emptiness check.
		r1.putString("phoneNumber", phoneNumber);
		r1.putString("password", password);
		r1.putString("machinecode", machinecode);
		r1.putString("aiid", aiid);
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 204
	 * msgLevel2 404
	 * @param sid
	 * @param fid
	 * @param uid
	 * @param machinecode
	 * @param ernieType
	 */
	public static Message2 buildErnieRequest(String sid,String fid,
			String uid,String machinecode,String ernieType) {
		Message2 m1 = MessageFactory.createWithLevels(204, 404);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("sid", sid);
		r1.putString("fid", fid);
		r1.putString("uid", uid);
		r1.putString("machinecode", machinecode);
		// ernieType is already a String, so String.valueOf resolves to the Object overload. A null
		// value therefore becomes the four-character text "null" here, unlike the other string
		// parameters, which are handed to putString unchanged.
		r1.putString("ernieType", String.valueOf(ernieType));
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 204
	 * msgLevel2 400
	 * @param type
	 * @param aiid
	 * @param kw
	 * @param pageIndex
	 * @param province
	 * @param city
	 */
	public static Message2 buildSearchLocationRequest(String type,String aiid, String kw,String pageIndex,String province,String city) {
		Message2 m1 = MessageFactory.createWithLevels(204, 400);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("aiid", aiid);
		r1.putString("type", type);
		// pageIndex arrives here as a String and is stored as given, without being parsed or
		// range-checked. The int-based page builders, by contrast, always produce a decimal
		// number.
		r1.putString("pageIndex", pageIndex);
		r1.putString("kw", kw);
		r1.putString("province", province);
		r1.putString("city", city);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 206
	 * msgLevel2 130
	 * @param wid
	 * @param uid
	 * @param iaid
	 * @param waresNum
	 * @param takeUser
	 * @param takePhone
	 * @param takeAdd
	 * @param price
	 */
	public static Message2 buildOrderRequest(String wid,String uid,String iaid,
			String waresNum, String takeUser, String takePhone, String takeAdd, String price) {
		// Every parameter of the order request, including wid, uid, waresNum and price, is already
		// a String and is stored as given, so no numeric formatting happens here.
		Message2 m1 = MessageFactory.createWithLevels(206, 130);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("wid", wid);
		r1.putString("uid", uid);
		r1.putString("iaid", iaid);
		r1.putString("waresNum", waresNum);
		r1.putString("takeUser", takeUser);
		r1.putString("takePhone", takePhone);
		r1.putString("takeAdd", takeAdd);
		r1.putString("price", price);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 206
	 * msgLevel2 181
	 * @param aiid sent as iaid
	 * @param page
	 */
	public static Message2 buildIaidPageRequest(int aiid, int page) {
		Message2 m1 = MessageFactory.createWithLevels(206, 181);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// The parameter is named aiid but is stored under the key "iaid". Renaming the key to
		// match the parameter changes which field the request sends.
		r1.putString("iaid", String.valueOf(aiid));
		r1.putString("page", String.valueOf(page));
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 207
	 * msgLevel2 101
	 * @param uid
	 */
	public static Message2 buildUserInfoRequest(long uid) {
		Message2 m1 = MessageFactory.createWithLevels(207, 101);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 207
	 * msgLevel2 103
	 * @param uid
	 * @param scid
	 */
	public static Message2 buildUidScidRequest(long uid,int scid) {
		// scid is an int converted to text. The 207/106 request further down sends the same two
		// keys under a different level pair.
		Message2 m1 = MessageFactory.createWithLevels(207, 103);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("scid", String.valueOf(scid));
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 206
	 * msgLevel2 191
	 * @param uid
	 * @param tid
	 * @param signature
	 */
	public static Message2 buildUidTidRequest(long uid,int tid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(206, 191);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("tid", String.valueOf(tid));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 203
	 * msgLevel2 202
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildUidSignatureRequest(long uid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 202);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 203
	 * msgLevel2 222
	 * @param uid
	 * @param signature
	 * @param pageIndex
	 */
	public static Message2 buildUidSignaturePageCountRequest(long uid,String signature,int pageIndex) {
		Message2 m1 = MessageFactory.createWithLevels(203, 222);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		r1.putString("pageIndex", String.valueOf(pageIndex));
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 206
	 * msgLevel2 172
	 * @param uid
	 * @param iaid
	 * @param signature
	 */
	public static Message2 buildBindIaidRequest(long uid,String iaid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(206, 172);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("iaid", iaid);
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}
	
	
	/**
	 * msgLevel1 203
	 * msgLevel2 215
	 * @param uid
	 * @param uname
	 * @param sex
	 * @param uaddress
	 */
	public static Message2 buildUserProfileRequest(long uid,String uname,String sex,String uaddress) {
		Message2 m1 = MessageFactory.createWithLevels(203, 215);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("uname", uname);
		r1.putString("sex", sex);
		r1.putString("uaddress", uaddress);
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 204
	 * msgLevel2 403
	 * @param aiid
	 */
	public static Message2 buildAiidQueryRequest(String aiid) {
		Message2 m1 = MessageFactory.createWithLevels(204, 403);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("aiid", aiid);
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 206
	 * msgLevel2 110
	 * @param sid
	 * @param pageIndex
	 */
	public static Message2 buildSidPageRequest(String sid,String pageIndex) {
		Message2 m1 = MessageFactory.createWithLevels(206, 110);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("sid", sid);
		// As in the location search builders, sid and pageIndex are taken as strings and copied
		// through without conversion.
		r1.putString("pageIndex", pageIndex);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 203
	 * msgLevel2 214
	 * @param phoneNumber
	 * @param iaid
	 * @param uid
	 * @param signature
	 */
	public static Message2 buildPhoneIaidRequest(String phoneNumber,
			String iaid, long uid, String signature) {
		Message2 m1 = MessageFactory.createWithLevels(203, 214);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("phoneNumber", phoneNumber);
		r1.putString("signature", signature);
		r1.putString("iaid", iaid);
		r1.putString("uid", String.valueOf(uid));
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 203
	 * msgLevel2 210
	 * @param phoneNumber
	 * @param password
	 * @param verifycode
	 * @param machinecode
	 */
	public static Message2 buildVerifyCodeRequest(String phoneNumber,
			String password, String verifycode,String machinecode) {
		Message2 m1 = MessageFactory.createWithLevels(203, 210);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// The verification request carries the code together with the phone number, password and
		// machine code; each is copied unchanged.
		r1.putString("phoneNumber", phoneNumber);
		r1.putString("password", password);
		r1.putString("verifycode", verifycode);
		r1.putString("machinecode", machinecode);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 203
	 * msgLevel2 212
	 * @param aiid
	 * @param phoneNumber
	 * @param password
	 * @param machinecode
	 * @param name
	 */
	public static Message2 buildAccountCreateRequest(String aiid,
			String phoneNumber, String password, String machinecode,String name) {
		Message2 m1 = MessageFactory.createWithLevels(203, 212);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		// The account creation record adds "name" on top of the register fields. Every key is
		// written on each call, even when its value is empty.
		r1.putString("aiid", aiid);
		r1.putString("phoneNumber", phoneNumber);
		r1.putString("password", password);
		r1.putString("machinecode", machinecode);
		r1.putString("name", name);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 204
	 * msgLevel2 413
	 * @param aiid
	 * @param type
	 * @param pageIndex
	 * @param kw
	 * @param province
	 * @param city
	 */
	public static Message2 buildSearchLocationPageRequest(String aiid,String type,
			String pageIndex,String kw,String province,String city) {
		Message2 m1 = MessageFactory.createWithLevels(204, 413);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("aiid", aiid);
		r1.putString("type", type);
		r1.putString("pageIndex", pageIndex);
		r1.putString("kw", kw);
		r1.putString("province", province);
		r1.putString("city", city);
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 206
	 * msgLevel2 140
	 * @param oid
	 * @param wid
	 */
	public static Message2 buildOidWidRequest(int oid,int wid) {
		// oid and wid are both ints and are sent as decimal strings, so oid 0 is sent as "0"
		// rather than being left out.
		Message2 m1 = MessageFactory.createWithLevels(206, 140);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("oid", String.valueOf(oid));
		r1.putString("wid", String.valueOf(wid));
		m1.setRecord(r1);
		return m1;
	}
	
	/**
	 * msgLevel1 207
	 * msgLevel2 107
	 * @param uid
	 */
	public static Message2 buildUidStatusRequest(long uid) {
		Message2 m1 = MessageFactory.createWithLevels(207, 107);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		m1.setRecord(r1);
		return m1;
	}
	/**
	 * msgLevel1 207
	 * msgLevel2 106
	 * @param uid
	 * @param scid
	 */
	public static Message2 buildUidScidCountRequest(long uid,int scid) {
		Message2 m1 = MessageFactory.createWithLevels(207, 106);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("scid", String.valueOf(scid));
		m1.setRecord(r1);
		return m1;
	}
	
	
	/**
	 * msgLevel1 206
	 * msgLevel2 173
	 * @param uid
	 * @param iaid
	 * @param signature
	 */
	public static Message2 buildSignedIaidRequest(long uid,String iaid,String signature) {
		Message2 m1 = MessageFactory.createWithLevels(206, 173);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("iaid", iaid);
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}
	
	
	
	/**
	 * msgLevel1 206
	 * msgLevel2 182
	 * @param said
	 * @param baiaid
	 * @param saiaid
	 * @param signature
	 */
	public static Message2 buildSaidExchangeRequest(long said,String baiaid,String saiaid,String signature ) {
		// said is a long and is written as decimal text. The two aiid strings and the signature
		// are copied unchanged.
		Message2 m1 = MessageFactory.createWithLevels(206, 182);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("said", String.valueOf(said));
		r1.putString("baiaid", baiaid);
		r1.putString("saiaid", saiaid);
		r1.putString("signature", signature);
		m1.setRecord(r1);
		return m1;
	}

	/**
	 * msgLevel1 204
	 * msgLevel2 407
	 * @param type
	 * @param aiid
	 */
	public static Message2 buildTypeAiidRequest(String type,String aiid) {
		// Both values are strings copied as given, and no optional-field check is made, so empty
		// values are still sent.
		Message2 m1 = MessageFactory.createWithLevels(204, 407);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("type", type);
		r1.putString("aiid", aiid);
		m1.setRecord(r1);
		return m1;
	}


	/**
	 * msgLevel1 207
	 * msgLevel2 105
	 * @param uid
	 */
	public static Message2 buildUidCheckRequest(long uid) {
		Message2 m1 = MessageFactory.createWithLevels(207, 105);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		m1.setRecord(r1);
		return m1;
	}
	
	
	/**
	 * msgLevel1 206
	 * msgLevel2 184
	 * @param uid
	 * @param signature
	 * @param eid
	 * @param iaid
	 */
	public static Message2 buildEidIaidRequest(long uid,String signature,String eid, String iaid) {
		// eid and iaid are passed through as strings next to the converted uid and the signature.
		Message2 m1 = MessageFactory.createWithLevels(206, 184);
		EditableRecord r1 = RecordFactory.getInstance().createRecord();
		r1.putString("uid", String.valueOf(uid));
		r1.putString("signature", signature);
		r1.putString("eid", eid);
		r1.putString("iaid", iaid);
		m1.setRecord(r1);
		return m1;
	}
}
