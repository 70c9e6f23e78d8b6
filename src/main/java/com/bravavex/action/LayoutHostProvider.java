package com.bravavex.action;

public interface LayoutHostProvider{

	public DockingPanel getHost();

}//end interface LayoutHostProvider
