package com.zs.sdk.channel;

public abstract class IChannelProxy {
	protected static IChannelProxy sIntance = null;

	public static IChannelProxy Instance()
	{
		return sIntance;
	}

	public class LoginInfo{
		public String identityId ;
		public String channel;
	}

	public IChannelProxy()
	{
		sIntance = this;
	}
	
	abstract public void login();

}
