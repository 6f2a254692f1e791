package com.swarmconnect;

/**
 * Both handlers are empty, so neither a success nor a failure changes this screen.
 */
class StoreActivity2$3$1 extends SwarmStoreListing.ItemPurchaseCB {
    final StoreActivity2$3 owner;

    StoreActivity2$3$1(StoreActivity2$3 owner){
        super();
        this.owner = owner;
    }

    @Override
    public void purchaseSuccess() { }

    @Override
    public void purchaseFailed(int errorCode) { }
}
