/*
 * Base for channel login proxies; constructing any subclass makes it the shared instance that
 * Instance() returns, with the latest one winning.
 */
package com.zs.sdk.channel;

public abstract class IChannelProxy {
	protected static IChannelProxy sInstance = null;

	public static IChannelProxy Instance()
	{
		return sInstance;
	}

	public class LoginInfo{
		public String identityId ;
		public String channel;
	}

	public IChannelProxy()
	{
		sInstance = this;
	}
	
	abstract public void login();

}
