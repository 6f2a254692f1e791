/*
 * Receives the result of a purchase started by ListingClickListener; both success and failure
 * return without changing the store screen.
 */
package com.swarmconnect;

class ListingPurchaseCallback extends SwarmStoreListing.ItemPurchaseCB {
    final ListingClickListener owner;

    ListingPurchaseCallback(ListingClickListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public void purchaseSuccess() { }

    @Override
    public void purchaseFailed(int errorCode) { }
}
