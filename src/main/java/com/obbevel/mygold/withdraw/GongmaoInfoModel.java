package com.obbevel.mygold.withdraw;

// The contract list ContractApi gets from the server; its callers read no field of it.
public class GongmaoInfoModel {
}
