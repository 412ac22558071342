/*
 * Adds nothing to MoneyListActivity; all of its behaviour is inherited.
 */
package com.ralretor.app.boss.ui.info;

public class CashReceiptsListActivity extends MoneyListActivity
{
}
