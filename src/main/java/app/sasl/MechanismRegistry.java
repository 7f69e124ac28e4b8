package app.sasl;

import java.util.Map;

import org.a.a.a.a.b.c;

/**
 * 简单模拟注册的SaslClient
 */

public class MechanismRegistry
{

    public c createClient(String[] mechanisms,
                                   String authorizationID, String protocol, String serverName, Map props,org.a.a.a.a.a.a.b handler)
    {
        // The first mechanism in the caller's order that is PLAIN or DIGEST-MD5 wins; later
        // entries are ignored.
        for (String mechanism : mechanisms)
        {
            if ("PLAIN".equals(mechanism))
            {
                return new org.a.b.a.a.a.a_2(authorizationID, handler);
            }
            else if("DIGEST-MD5".equals(mechanism))
            {

                return com.b.a.a.b.a(authorizationID, protocol, serverName, props, handler);
            }
        }

        // Reached when no entry names a supported mechanism; the result is null, not an exception.
        return null;
    }

    public String[] supportedMechanisms(Map props)
    {
        // A new array is returned on each call, and the argument is ignored.
        return new String[]{"PLAIN", "DIGEST-MD5"};
    }
}
