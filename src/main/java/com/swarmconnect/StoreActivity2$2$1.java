package com.swarmconnect;

/**
 * Shows the balance as plain decimal text, so 250 becomes "250".
 */
class StoreActivity2$2$1 extends SwarmActiveUser.GotUserCoinsCB {
    final StoreActivity2$2 owner;

    StoreActivity2$2$1(StoreActivity2$2 owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotCoins(int coins) {
        owner.activity.coinsView.setText(coins + "");
    }
}
