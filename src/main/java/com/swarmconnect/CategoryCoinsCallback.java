/*
 * Writes the user's coin balance into the store screen's coin label as a decimal string, so 250
 * becomes "250".
 */
package com.swarmconnect;

class CategoryCoinsCallback extends SwarmActiveUser.GotUserCoinsCB {
    final ReloadCategoryRunnable owner;

    CategoryCoinsCallback(ReloadCategoryRunnable owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotCoins(int coins) {
        owner.activity.coinsView.setText(coins + "");
    }
}
