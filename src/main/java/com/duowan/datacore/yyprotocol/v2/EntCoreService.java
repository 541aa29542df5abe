/*
 * Declares the messaging API over the service channel. Each send method returns a Flowable typed
 * to the expected response class, and its variants add a retry policy and extra header fields.
 * registerBroadcast yields unsolicited messages of one type. The remaining methods report the
 * connection state, drop a pending request by its appData, and release resources.
 */
package com.duowan.datacore.yyprotocol.v2;

import com.duowan.datacore.yyprotocol.SvcConnectState;
import com.duowan.datacore.yyprotocol.RetryPolicy;
import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;

import io.reactivex.Flowable;

import java.util.Map;

public interface EntCoreService
    {

	<T extends MobMessage> Flowable<T> sendRequest(Class<T> clazz,
	        MobMessage entProtocol);
	
	
	<T extends MobMessage> Flowable<T> sendRequestWithOptions(Class<T> clazz,
	        MobMessage entProtocol, RetryPolicy options);

	/*
	 * RegisterBroadcast will auto add protocol to ProtosMapper
	 */
	<T extends MobMessage> Flowable<T> registerBroadcast(Class<T> clazz);

	<T extends MobMessage> Flowable<T> sendRequestWithHeaders(Class<T> clazz, MobMessage entBaseProtocolList,
            RetryPolicy policy, Map<Uint16, String> headers);
	
	/*
	* Get connect state
	*/
    SvcConnectState getConnectState();
    
	/*
    * cancel a request, if donot need any response
    */
    void cancelRequest(String appData);
    
    
    /*
     * Release resource
     */
    void release();
    
    }
