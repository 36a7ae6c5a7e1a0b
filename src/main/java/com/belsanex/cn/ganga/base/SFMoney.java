/*
 * Immutable amount in fen held as a BigDecimal; multiply returns a new instance, so 600 fen times
 * 2 gives a new 1200 fen value.
 */
package com.belsanex.cn.ganga.base;

import java.math.BigDecimal;

public final class SFMoney
{
	private final BigDecimal fen;

	private SFMoney(BigDecimal fen)
	{
		this.fen = fen;
	}

	public static SFMoney createFromRMBFen(BigDecimal fen)
	{
		return new SFMoney(fen);
	}

	public SFMoney multiply(BigDecimal factor)
	{
		return new SFMoney(this.fen.multiply(factor));
	}

	public BigDecimal valueOfRMBFen()
	{
		return this.fen;
	}
}
