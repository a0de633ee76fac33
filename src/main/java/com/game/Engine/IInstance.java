/*
 * A base class for game instances with empty lifecycle hooks that subclasses may override;
 * getChargeStatus returns 0, and construction logs the package name.
 */
package com.game.Engine;

public class IInstance {
	protected String _selfname = this.getClass().getPackage().getName();

	public IInstance() {
		Debug.write_log(Debug._ENGINE_LEVEL_0, "IInstance class package=" + _selfname);

	};

	public void Init(Manager man) {

	}

	public void SysEvent(int EventNO, int Event) {

	}

	public void Release(Manager manager) {
	}

	public int getChargeStatus() {
	 
		return 0;
	}

	public void paint(Graphics g) {

	}

	public Manager m_manager;

}
