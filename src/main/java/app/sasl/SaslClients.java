/*
 * Looks up the registry, checks whether any requested mechanism is among the names it supports,
 * and only then asks it to build the client; otherwise it returns null. mechanismKeys makes a new
 * registry the single key of a fresh Hashtable, so each call yields a different registry instance.
 */
package app.sasl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import javax.security.auth.callback.CallbackHandler;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClients {

    public static Enumeration mechanismKeys(){
        Hashtable ht = new Hashtable<MechanismRegistry,Object>();
        MechanismRegistry mr = new MechanismRegistry();
        ht.put(mr,new Object());
        return ht.keys();
    }

    /**
     * Creates a client from the registry if it supports any of the requested mechanisms.
     */
    public static SaslClient createClient(String[] mechanisms, String authorizationId, String protocol, String serverName, Map props, CallbackHandler handler) throws SaslException {
        if(mechanisms == null){
            throw new NullPointerException("auth.33");
        }
        Enumeration mechanismKeys = mechanismKeys();
        // The enumeration holds exactly one key, so this single nextElement call cannot run out.
        MechanismRegistry mr = (MechanismRegistry)mechanismKeys.nextElement();
        String[] strings = mr.supportedMechanisms(null);

        boolean isHave = false;
        if(strings != null){
            for(int i=0; i < strings.length; i++){
                for(int j=0; j < mechanisms.length; j++){
                    // Example: requested {"GSSAPI", "PLAIN"} matches PLAIN, so the registry is
                    // asked to build the client; requested {"GSSAPI"} leaves isHave false and null
                    // is returned.
                    if(strings[i].equals(mechanisms[j])){
                        isHave = true;
                        break;
                    }
                }
            }
        }

        MechanismRegistry mechanismRegistry;
        if(isHave){

            mechanismRegistry = mr;
            return mechanismRegistry.createClient(mechanisms,authorizationId,protocol, serverName, props, handler);
        }

        return null;
    }

}
