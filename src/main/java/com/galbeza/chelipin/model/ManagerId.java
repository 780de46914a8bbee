package com.galbeza.chelipin.model;

/**
 * Data of ResultMemberManager: the manager id and, from store/index, the manager.
 */
public class ManagerId {

	private String manager_id;
	private Manager manager;

	public String getManager_id() {
		return manager_id;
	}

	public Manager getManager() {
		return manager;
	}

}
