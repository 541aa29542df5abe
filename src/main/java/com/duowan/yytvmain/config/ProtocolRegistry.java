/*
 * Static facade that maps MobMessage classes to service ID and message ID pairs through one
 * ProtosMapper bound to the primary server.
 */
package com.duowan.yytvmain.config;

import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.datacore.yyprotocol.v2.ProtosMapper;

public class ProtocolRegistry {

    /**
     * Read when the class initializes, so ServerConfig.init must run before first use or a null
     * primaryServer is passed.
     */
    private final static ProtosMapper dispatcher = ProtosMapper.getInstance(ServerConfig.primaryServer);



    public static void registerAll(Class<? extends MobMessage>... classes) {
        dispatcher.addClasses(classes);
    }


    public static void register(Class<? extends MobMessage> clz, int serviceID, int id) {
        dispatcher.addClass(clz, serviceID, id);
    }

    public static void unregisterAll(Class<? extends MobMessage>... classes) {
        dispatcher.removeClasses(classes);
    }


    public static Class<? extends MobMessage> lookup(int serviceID, int id) {
        return dispatcher.findClass(serviceID, id);
    }




}
