/*
 * Mixes the words of a shared KeccakState in place through one long straight-line run of bitwise
 * AND, OR, XOR and NOT assignments. There are no loops, branches, shifts or rotations, so each bit
 * of every word is computed only from the same bit position of other words. KeccakRound keeps the
 * state it was built with. Each permute call reads the fields as the previous call left them and
 * overwrites many of them, so callers read the results from that same object afterwards. Many
 * fields double as scratch values, so the order of the statements decides which value each read
 * sees.
 */
package unnamed;

/**
 * Applies one fixed step of bitwise mixing to the words of the shared state.
 * The byte array arguments are not used.
 */
final class KeccakRound implements Permutation {

    /**
     * The object that every permute call reads and rewrites. The constructor stores the reference
     * it is given without copying it, so any other holder of the same KeccakState sees each
     * update, and two KeccakRound objects built over one state mix the same words.
     */
    private final KeccakState state;

    /**
     * Does not check its argument: a null state is stored as it is, and the first statement of
     * permute then throws NullPointerException.
     */
    KeccakRound(KeccakState state) {
        this.state = state;
    }

    /**
     * Neither array is ever dereferenced, so null or empty arrays of any length are accepted and
     * left unchanged. The body runs the same fixed sequence of statements whatever the values.
     * Several fields it reads, such as U, e, I, ae, bC, bF, bT, q, i, k and c, are never assigned
     * here, so they hold one value for the whole call.
     */
    @Override
    public final void permute(byte[] input, byte[] output) {
        // The incoming W is read here and once more in the ba chain, before W is replaced by A ^
        // e, so these reads must stay first. E gets its only assignment in permute on the next
        // line and keeps that value for the rest of the call.
        this.state.cg = this.state.W ^ this.state.cg;
        this.state.E = this.state.cg ^ this.state.E;
        // Splits E by U: cg and ap both get the bits of E where U is 1, and aX and bB get the bits
        // where U is 0, so each pair starts equal and is changed separately later. For E = 1100
        // and U = 1010, cg = ap = 1000 and aX = bB = 0100. The W-based value written to cg just
        // above survives only inside E.
        this.state.cg = this.state.E & this.state.U;
        this.state.ap = this.state.E & this.state.U;
        this.state.aX = this.state.E & ~this.state.U;
        this.state.bB = this.state.E & ~this.state.U;
        // bh = aS & bl is kept for two later uses. It is folded into bQ before bh is masked with
        // ~aL, so those two steps must keep this order.
        this.state.bh = this.state.aS & this.state.bl;
        // ba is used as a chain of temporaries: cleared wherever j is 1, OR-ed with al, XOR-ed
        // with the incoming W and finally folded into A. Only the combined value in A survives,
        // because ba is reassigned right after.
        this.state.ba = this.state.bh & this.state.bE;
        this.state.ba = this.state.aY ^ this.state.ba;
        this.state.ba &= ~this.state.j;
        this.state.ba = this.state.bm ^ this.state.ba;
        this.state.ba = this.state.al | this.state.ba;
        this.state.ba = this.state.W ^ this.state.ba;
        this.state.A = this.state.ba ^ this.state.A;
        // Derives the basic combinations of the new A with e, which later serve as building blocks
        // together with Y and I: ba = A & e, W = A ^ e, aY = A | e, bv = A & ~e and aC = e & ~A.
        // With A = 1100 and e = 1010 these are 1000, 0110, 1110, 0100 and 0010.
        this.state.ba = this.state.A & this.state.e;
        this.state.W = this.state.A ^ this.state.e;
        this.state.bm = this.state.I | this.state.W;
        this.state.aY = this.state.e | this.state.A;
        this.state.bv = this.state.A & ~this.state.e;
        this.state.bN = this.state.e | this.state.bv;
        this.state.aC = this.state.e & ~this.state.A;
        this.state.cf = this.state.I | this.state.aC;
        this.state.ag = this.state.e & ~this.state.aC;
        this.state.bw = this.state.I | this.state.ag;
        // bh still holds aS & bl here, so bQ, bS and bc each gain that value, chained through one
        // another. bc later combines with bV before O is updated.
        this.state.bQ = this.state.bh ^ this.state.bQ;
        this.state.bS = this.state.bQ ^ this.state.bS;
        this.state.bc = this.state.bS ^ this.state.bc;
        // From here on, bh keeps aS & bl only where aL is 0, and it is XOR-ed with the old l. That
        // old l must be read now, because l is overwritten next with bE & ~bh. The result passes
        // through aT and am into m, which the K-masked block later uses as a mask.
        this.state.bh &= ~this.state.aL;
        this.state.bh = this.state.l ^ this.state.bh;
        this.state.l = this.state.bE & ~this.state.bh;
        this.state.l = this.state.cb ^ this.state.l;
        this.state.aT = this.state.l ^ this.state.aT;
        this.state.am = this.state.aT ^ this.state.am;
        this.state.m = this.state.am ^ this.state.m;
        // bV is combined with bh, OR-ed with al and XOR-ed with bc before being folded into O. O
        // then splits bF the same way E split U above: bV and bc get bF & O, while bh and am get
        // bF & ~O.
        this.state.bV = this.state.bh ^ this.state.bV;
        this.state.bV = this.state.al | this.state.bV;
        this.state.bV = this.state.bc ^ this.state.bV;
        this.state.O = this.state.bV ^ this.state.O;
        this.state.bV = this.state.bF & this.state.O;
        this.state.bc = this.state.bF & this.state.O;
        this.state.bh = this.state.bF & ~this.state.O;
        this.state.am = this.state.bF & ~this.state.O;
        // The incoming av is folded through bX into B here, before av is reassigned from x further
        // down.
        this.state.bX = this.state.av ^ this.state.bX;
        this.state.B = this.state.bX ^ this.state.B;
        // These two steps leave g & ~S: for g = 1100 and S = 1010, g | S = 1110, and XOR with S
        // gives 0100. The result goes into aK and bW, is cleared where K is 1, is XOR-ed with B
        // and is folded into x. K is read with its incoming value here and is only replaced once
        // bG is ready.
        this.state.g |= this.state.S;
        this.state.g = this.state.S ^ this.state.g;
        this.state.aK = this.state.g ^ this.state.aK;
        this.state.bW = this.state.aK ^ this.state.bW;
        this.state.bW &= ~this.state.K;
        this.state.bW = this.state.B ^ this.state.bW;
        this.state.x = this.state.bW ^ this.state.x;
        // With x updated, this block forms many products of x with bk, aj, aZ, bf, F and au, most
        // of them masked by h and later by N. The results feed B, bJ, bH and aD. bk, aZ, bf, au
        // and C are read here with their incoming values and are reassigned later in permute, so
        // these reads must stay ahead of those assignments.
        this.state.bW = this.state.x & this.state.bk;
        this.state.bW = this.state.F ^ this.state.bW;
        // (x & aj) ^ aj leaves aj & ~x. For x = 1100 and aj = 1010 the AND is 1000 and the XOR
        // gives 0010. B then drops the bits where h is 1, takes aZ and is forced to 1 where p is
        // 1.
        this.state.B = this.state.x & this.state.aj;
        this.state.B = this.state.aj ^ this.state.B;
        this.state.B &= ~this.state.h;
        this.state.B = this.state.aZ ^ this.state.B;
        this.state.B = this.state.p | this.state.B;
        this.state.aK = this.state.x & this.state.aZ;
        this.state.aK = this.state.ci ^ this.state.aK;
        this.state.bX = this.state.x & this.state.bf;
        this.state.bX = this.state.bf ^ this.state.bX;
        this.state.bX ^= this.state.h;
        this.state.B = this.state.bX ^ this.state.B;
        this.state.bX = this.state.x & ~this.state.aZ;
        this.state.bX = this.state.au ^ this.state.bX;
        this.state.bX ^= this.state.h;
        this.state.bJ = this.state.bX ^ this.state.bJ;
        this.state.bX = this.state.x & ~this.state.F;
        this.state.bX = this.state.aZ ^ this.state.bX;
        this.state.av = this.state.x & ~this.state.aj;
        this.state.av = this.state.ci ^ this.state.av;
        this.state.aT = this.state.x & ~this.state.au;
        this.state.aT = this.state.C ^ this.state.aT;
        this.state.aT = this.state.h & this.state.aT;
        this.state.aT = this.state.bk ^ this.state.aT;
        // bH collects aT and is then forced to 1 wherever N is 1, while aD is cleared wherever N
        // is 1. Both use the incoming N, which is replaced by as ^ N once the bb block runs.
        this.state.bH = this.state.aT ^ this.state.bH;
        this.state.bH |= this.state.N;
        this.state.aT = this.state.x & this.state.aj;
        this.state.aT = this.state.au ^ this.state.aT;
        this.state.aT &= ~this.state.h;
        this.state.aT = this.state.aK ^ this.state.aT;
        this.state.aD = this.state.aT ^ this.state.aD;
        this.state.aD &= ~this.state.N;
        this.state.aD = this.state.bJ ^ this.state.aD;
        this.state.bs = this.state.aD ^ this.state.bs;
        // bs now acts as the selector: this block forms products of bs with be, ae, s and u, often
        // keeping them in paired fields. aT and aK both start as ae & be & ~bs and are then
        // changed separately. bJ is first be & ~bs and is later replaced by l ^ (ae & bs).
        this.state.aD = this.state.ae & ~this.state.bs;
        this.state.bJ = this.state.be & ~this.state.bs;
        this.state.aT = this.state.ae & this.state.bJ;
        this.state.aK = this.state.ae & this.state.bJ;
        this.state.au = this.state.s & ~this.state.bs;
        this.state.bk = this.state.bs & ~this.state.be;
        this.state.bq = this.state.bk ^ this.state.bq;
        this.state.bk = this.state.ae & this.state.bk;
        this.state.bk = this.state.be ^ this.state.bk;
        this.state.C = this.state.bs & this.state.u;
        // l is reused here as bs ^ be, since its earlier value has already gone into aT. cb, bS,
        // aK, bQ and bo are all derived from this new l.
        this.state.l = this.state.bs ^ this.state.be;
        this.state.cb = this.state.l ^ this.state.ae;
        this.state.bS = this.state.ae & this.state.l;
        this.state.bS = this.state.bs ^ this.state.bS;
        this.state.aK = this.state.l ^ this.state.aK;
        this.state.bQ = this.state.ae & this.state.l;
        this.state.bQ = this.state.l ^ this.state.bQ;
        this.state.bo = this.state.ae & ~this.state.l;
        this.state.bn = this.state.ae & this.state.bs;
        this.state.bn = this.state.bJ ^ this.state.bn;
        this.state.bJ = this.state.ae & this.state.bs;
        this.state.bJ = this.state.l ^ this.state.bJ;
        // aW = be | bs, so masking it with ~be gives bs & ~be, and aw ends up as l ^ (ae & ~(bs &
        // ~be)). For be = 1100 and bs = 1010, aW = 1110 and aW & ~be = 0010.
        this.state.aW = this.state.be | this.state.bs;
        this.state.bo = this.state.aW ^ this.state.bo;
        this.state.aT = this.state.aW ^ this.state.aT;
        this.state.aw = this.state.aW & ~this.state.be;
        this.state.aw = this.state.ae & ~this.state.aw;
        this.state.aw = this.state.l ^ this.state.aw;
        // l is overwritten again with bs & s while s still holds its incoming value. ao = bs & be
        // then drives aJ, by, aR and z.
        this.state.l = this.state.bs & this.state.s;
        this.state.aQ = this.state.ae & this.state.bs;
        this.state.ao = this.state.bs & this.state.be;
        this.state.aJ = this.state.ae & ~this.state.ao;
        this.state.aJ = this.state.ao ^ this.state.aJ;
        this.state.by = this.state.be & ~this.state.ao;
        this.state.aD = this.state.by ^ this.state.aD;
        this.state.aR = this.state.ae & this.state.ao;
        this.state.z = this.state.ae & this.state.ao;
        this.state.z = this.state.bs ^ this.state.z;
        // ay, ci, ar and bW recombine x with aZ, bf, h and p. ci reads its incoming value for the
        // last time in the XOR with x, after its earlier reads in aK and av. The chain ends by
        // folding bW into ac. x & ~aZ is formed more than once because ar and bX are overwritten
        // between uses.
        this.state.ay = this.state.x & ~this.state.bf;
        this.state.ay = this.state.aZ ^ this.state.ay;
        this.state.ci ^= this.state.x;
        this.state.ar = this.state.ci | this.state.h;
        this.state.ar = this.state.bW ^ this.state.ar;
        this.state.bW = this.state.ci | this.state.h;
        this.state.bW = this.state.ay ^ this.state.bW;
        this.state.bW = this.state.p | this.state.bW;
        this.state.ci &= ~this.state.h;
        this.state.ci = this.state.av ^ this.state.ci;
        this.state.ci = this.state.p | this.state.ci;
        this.state.ci = this.state.ar ^ this.state.ci;
        this.state.ar = this.state.x & ~this.state.aZ;
        this.state.ar = this.state.bf ^ this.state.ar;
        this.state.ar &= ~this.state.h;
        this.state.ar = this.state.bX ^ this.state.ar;
        this.state.bW = this.state.ar ^ this.state.bW;
        this.state.bW &= ~this.state.N;
        this.state.bW = this.state.ci ^ this.state.bW;
        this.state.ac = this.state.bW ^ this.state.ac;
        // ac now meets E and U: bW = ac | E and ci = ac & ~U are not read again until after M has
        // been updated.
        this.state.bW = this.state.ac | this.state.E;
        this.state.ci = this.state.ac & ~this.state.U;
        // ar is rebuilt from x, aZ, h and av, then carried through bL and bH into Y, which becomes
        // the next selector.
        this.state.ar = this.state.x & ~this.state.aZ;
        this.state.ar &= ~this.state.h;
        this.state.ar = this.state.av ^ this.state.ar;
        this.state.bL = this.state.ar ^ this.state.bL;
        this.state.bH = this.state.bL ^ this.state.bH;
        this.state.Y = this.state.bH ^ this.state.Y;
        // Y is combined with the A and e building blocks from the start of permute (ba, W, aY, bv,
        // bN, aC and ag) and with I. Most results here (bw, bX, bm, ar, az, cf, ch, ay and bi) are
        // only read again once Q is known.
        this.state.bH = this.state.Y | this.state.A;
        this.state.bH = this.state.bN ^ this.state.bH;
        this.state.bL = this.state.I & ~this.state.bH;
        this.state.bH &= ~this.state.I;
        this.state.ar = this.state.bv & ~this.state.Y;
        this.state.ar = this.state.ba ^ this.state.ar;
        this.state.ar &= ~this.state.I;
        this.state.ar = this.state.Y ^ this.state.ar;
        this.state.av = this.state.Y | this.state.aY;
        this.state.av = this.state.ag ^ this.state.av;
        this.state.av = this.state.I & this.state.av;
        // e & ~Y XOR e equals e & Y. For e = 1100 and Y = 1010 the intermediate value 0100 becomes
        // 1000. The same e & ~Y is formed again on the following lines because bX is overwritten
        // in between.
        this.state.bX = this.state.e & ~this.state.Y;
        this.state.bX = this.state.e ^ this.state.bX;
        this.state.bm = this.state.bX ^ this.state.bm;
        this.state.bX = this.state.e & ~this.state.Y;
        this.state.bX = this.state.W ^ this.state.bX;
        this.state.bw = this.state.bX ^ this.state.bw;
        this.state.av = this.state.bX ^ this.state.av;
        this.state.bX = this.state.Y | this.state.W;
        this.state.bX = this.state.aY ^ this.state.bX;
        this.state.bX &= ~this.state.I;
        this.state.bf = this.state.Y | this.state.ag;
        this.state.bf = this.state.W ^ this.state.bf;
        this.state.ay = this.state.Y | this.state.bv;
        this.state.ay = this.state.W ^ this.state.ay;
        this.state.az = this.state.bv & ~this.state.Y;
        this.state.az = this.state.A ^ this.state.az;
        this.state.az &= this.state.I;
        this.state.ch = this.state.bN & ~this.state.Y;
        this.state.ch = this.state.ba ^ this.state.ch;
        this.state.ch &= ~this.state.I;
        this.state.ag = this.state.Y | this.state.ag;
        this.state.ag = this.state.A ^ this.state.ag;
        this.state.bL = this.state.ag ^ this.state.bL;
        this.state.ag &= ~this.state.I;
        this.state.ag = this.state.Y ^ this.state.ag;
        this.state.ba = this.state.Y | this.state.bv;
        this.state.ba = this.state.A ^ this.state.ba;
        this.state.bi = this.state.I & this.state.ba;
        this.state.ba = this.state.I | this.state.ba;
        this.state.ba = this.state.bf ^ this.state.ba;
        this.state.aY = this.state.Y | this.state.aY;
        this.state.aY = this.state.bv ^ this.state.aY;
        this.state.bX = this.state.aY ^ this.state.bX;
        this.state.bi = this.state.aY ^ this.state.bi;
        // bv, W and aC are cleared where Y is 1 only after every other use of their unmasked
        // values in this block, because each is overwritten in place.
        this.state.bv &= ~this.state.Y;
        this.state.ch = this.state.bv ^ this.state.ch;
        this.state.cf = this.state.bv ^ this.state.cf;
        this.state.W &= ~this.state.Y;
        this.state.W = this.state.bN ^ this.state.W;
        this.state.W &= ~this.state.I;
        this.state.W = this.state.aC ^ this.state.W;
        this.state.aC &= ~this.state.Y;
        this.state.bH = this.state.aC ^ this.state.bH;
        // aZ is reduced to x & aZ & ~h and, together with N and B, folded into G. G then splits O
        // and bF in the steps below.
        this.state.aZ = this.state.x & this.state.aZ;
        this.state.aZ &= ~this.state.h;
        this.state.bO = this.state.aZ ^ this.state.bO;
        this.state.bO = this.state.N | this.state.bO;
        this.state.bO = this.state.B ^ this.state.bO;
        this.state.G = this.state.bO ^ this.state.G;
        // bO, aY, aO, aI and ck combine G with q and i and are held until a is computed near the
        // end. The other results use bT as a second mask and feed am, bc, aC, bN, bv, b, aA, aP,
        // aM, bh, bU, bV and n, which are all read again once y is known.
        this.state.bO = this.state.q & this.state.G;
        this.state.B = this.state.G & ~this.state.O;
        this.state.aZ = this.state.bF & this.state.B;
        this.state.bV = this.state.B ^ this.state.bV;
        this.state.aC = this.state.bT & this.state.bV;
        this.state.bN = this.state.bT & this.state.bV;
        this.state.bv = this.state.bT & ~this.state.bV;
        this.state.bv = this.state.bV ^ this.state.bv;
        this.state.B = this.state.bF & this.state.B;
        this.state.aY = this.state.q & ~this.state.G;
        this.state.aY &= this.state.i;
        // bf = G | O and later cl = G ^ O. For G = 1100 and O = 1010 these are 1110 and 0110. bh
        // becomes bf ^ (bF & ~O) and is then split by bT into aP, aM and bh itself.
        this.state.bf = this.state.G | this.state.O;
        this.state.bh = this.state.bf ^ this.state.bh;
        this.state.aP = this.state.bT & this.state.bh;
        this.state.aM = this.state.bT & ~this.state.bh;
        this.state.aM = this.state.bV ^ this.state.aM;
        this.state.bh &= ~this.state.bT;
        this.state.bV = this.state.bT & ~this.state.bf;
        this.state.bU = this.state.bF & this.state.bf;
        this.state.bV = this.state.bU ^ this.state.bV;
        this.state.bU = this.state.bf ^ this.state.bF;
        this.state.bU &= ~this.state.bT;
        this.state.aO = this.state.bF & ~this.state.bf;
        this.state.aO = this.state.O ^ this.state.aO;
        this.state.bN = this.state.aO ^ this.state.bN;
        this.state.aO = this.state.bf & ~this.state.O;
        this.state.b = this.state.aO ^ this.state.bF;
        this.state.aA = this.state.bT & ~this.state.b;
        this.state.b = this.state.bT & this.state.b;
        this.state.aZ = this.state.aO ^ this.state.aZ;
        this.state.bh = this.state.aZ ^ this.state.bh;
        this.state.n = this.state.aZ ^ this.state.n;
        this.state.aO = this.state.q & ~this.state.G;
        this.state.aO = this.state.G ^ this.state.aO;
        this.state.aO = this.state.i & ~this.state.aO;
        this.state.aI = this.state.q & this.state.G;
        this.state.ck = this.state.O & this.state.G;
        this.state.ck = this.state.bF & this.state.ck;
        this.state.cl = this.state.G ^ this.state.O;
        this.state.cm = this.state.bF & ~this.state.cl;
        this.state.am = this.state.cl ^ this.state.am;
        this.state.am ^= this.state.bT;
        this.state.bc = this.state.cl ^ this.state.bc;
        this.state.aC = this.state.bc ^ this.state.aC;
        this.state.bc = this.state.bF & ~this.state.cl;
        this.state.bc = this.state.bf ^ this.state.bc;
        this.state.bc = this.state.bT & this.state.bc;
        this.state.bf = this.state.bF & ~this.state.cl;
        this.state.bf = this.state.cl ^ this.state.bf;
        this.state.aA = this.state.bf ^ this.state.aA;
        // bf is reused as O & ~G, the counterpart of the G & ~O built above. cm, bc, B, bU, b and
        // aP each gain it by XOR, and B is then rebuilt as ck ^ (bT & ~(bF & ~G)).
        this.state.bf = this.state.O & ~this.state.G;
        this.state.cm = this.state.bf ^ this.state.cm;
        this.state.bc = this.state.cm ^ this.state.bc;
        this.state.B = this.state.bf ^ this.state.B;
        this.state.bU = this.state.B ^ this.state.bU;
        this.state.b = this.state.B ^ this.state.b;
        this.state.aP = this.state.B ^ this.state.aP;
        this.state.B = this.state.bF & ~this.state.G;
        this.state.B = this.state.bT & ~this.state.B;
        this.state.B = this.state.ck ^ this.state.B;
        this.state.ck = this.state.i & ~this.state.G;
        // ai and bf combine the g & ~S value with aa and the incoming aF, then pass through aU
        // into d. d is the selector for the largest block, in which bR, J, aE, aq, bf, bG and many
        // others are built from d with bE, X, aS, P, bY and af.
        this.state.bf = this.state.ai & ~this.state.g;
        this.state.bf = this.state.aa & ~this.state.bf;
        this.state.ai = this.state.g & this.state.ai;
        this.state.ai = this.state.aF ^ this.state.ai;
        this.state.bf = this.state.ai ^ this.state.bf;
        this.state.aU = this.state.bf ^ this.state.aU;
        this.state.d = this.state.aU ^ this.state.d;
        // bR reads J before J is rebuilt from bM, t and d, so bR must be computed first. Both are
        // masked by bY, and J's new value waits until M is built further down.
        this.state.bR &= ~this.state.d;
        this.state.bR = this.state.J ^ this.state.bR;
        this.state.bR = this.state.bY & ~this.state.bR;
        this.state.J = this.state.bM & ~this.state.d;
        this.state.J = this.state.t ^ this.state.J;
        this.state.J &= this.state.bY;
        // aU = X & d & ~aS. bf = bE & d feeds ai = X & bE & d & ~aS, and bf itself then keeps X &
        // bE & d. X, bE and aS are read with their incoming values throughout this block, since
        // they are only replaced later.
        this.state.aU = this.state.X & this.state.d;
        this.state.aU &= ~this.state.aS;
        this.state.bf = this.state.bE & this.state.d;
        this.state.ai = this.state.X & this.state.bf;
        this.state.ai &= ~this.state.aS;
        this.state.bf = this.state.X & this.state.bf;
        // bG and r are forced to 1 where d is 1 and XOR-ed with bt and bD. bt and bD are read here
        // before their own reassignments a few steps below.
        this.state.bG = this.state.d | this.state.bG;
        this.state.bG = this.state.bt ^ this.state.bG;
        this.state.r = this.state.d | this.state.r;
        this.state.r = this.state.bD ^ this.state.r;
        // aE keeps its bits where d is 0, is XOR-ed with the incoming aq and is then masked by bY.
        // aq is read here before it is rebuilt as X & bE & ~d.
        this.state.aE &= ~this.state.d;
        this.state.aE = this.state.aq ^ this.state.aE;
        this.state.aE = this.state.bY & ~this.state.aE;
        this.state.aE = this.state.bG ^ this.state.aE;
        // bG = bE & ~d and bf = X & bE & d never share bits, so their XOR equals their OR. For bE
        // = 1111, d = 1100 and X = 1010: bG = 0011, bf = 1000, and the XOR gives 1011.
        this.state.bG = this.state.bE & ~this.state.d;
        this.state.aq = this.state.X & this.state.bG;
        this.state.bD = this.state.X & this.state.bG;
        this.state.bf = this.state.bG ^ this.state.bf;
        this.state.bf &= ~this.state.aS;
        // bG widens to d | bE. bt and bG both become X & (d | bE), and bG is then XOR-ed with d.
        // For d = 1100, bE = 1010 and X = 0110: d | bE = 1110, the AND gives 0110, and the XOR
        // gives 1010.
        this.state.bG = this.state.d | this.state.bG;
        this.state.bt = this.state.X & this.state.bG;
        this.state.bG = this.state.X & this.state.bG;
        this.state.bG = this.state.d ^ this.state.bG;
        this.state.aU = this.state.bG ^ this.state.aU;
        // bG is reassigned as d & ~bE and serves as the base for aq, aF, g, aa, cm and cl. The
        // previous bG value has already been folded into aU.
        this.state.bG = this.state.d & ~this.state.bE;
        this.state.aq = this.state.bG ^ this.state.aq;
        this.state.aq = this.state.aS & this.state.aq;
        this.state.aq = this.state.d ^ this.state.aq;
        this.state.aq = this.state.P & this.state.aq;
        this.state.aF = this.state.X & ~this.state.bG;
        this.state.g = this.state.bG & ~this.state.aS;
        this.state.aa = this.state.d & ~this.state.bG;
        this.state.cm = this.state.X & ~this.state.aa;
        this.state.cl = this.state.X & ~this.state.bG;
        this.state.cl = this.state.bG ^ this.state.cl;
        this.state.cn = this.state.aS & ~this.state.cl;
        this.state.cn = this.state.cl ^ this.state.cn;
        this.state.cn = this.state.P & this.state.cn;
        this.state.g = this.state.cl ^ this.state.g;
        this.state.an = this.state.bG ^ this.state.an;
        this.state.an = this.state.P & ~this.state.an;
        this.state.an = this.state.g ^ this.state.an;
        this.state.an = this.state.af & ~this.state.an;
        // g = bE | d; bG takes it OR-ed with aS, while g becomes bE ^ (X & ~(bE | d)). bG then
        // enters the P-masked chain that, after XOR with aF and masking by af, gives the value
        // XOR-ed into K.
        this.state.g = this.state.bE | this.state.d;
        this.state.bG = this.state.g | this.state.aS;
        this.state.g = this.state.X & ~this.state.g;
        this.state.g = this.state.bE ^ this.state.g;
        this.state.cl = this.state.g & ~this.state.aS;
        this.state.cl = this.state.bE ^ this.state.cl;
        this.state.cl = this.state.P & ~this.state.cl;
        this.state.co = this.state.X & this.state.d;
        this.state.co = this.state.aa ^ this.state.co;
        this.state.aa = this.state.co ^ this.state.aS;
        this.state.co |= this.state.aS;
        this.state.cp = this.state.X & this.state.d;
        this.state.cp = this.state.bE ^ this.state.cp;
        this.state.bG = this.state.cp ^ this.state.bG;
        this.state.bG = this.state.P & ~this.state.bG;
        // ah is cleared where d is 1 and XOR-ed with the old bP, which must be read before bP is
        // replaced by bE ^ d on the next line.
        this.state.ah &= ~this.state.d;
        this.state.ah = this.state.bP ^ this.state.ah;
        // bP = bE ^ d is the last d-based base value. cp, aa, cm and aF each combine it with X,
        // aS, P and af, and these are chained so that bG ends up holding the value folded into K.
        this.state.bP = this.state.bE ^ this.state.d;
        this.state.cp = this.state.X & ~this.state.bP;
        this.state.cp = this.state.aS & this.state.cp;
        this.state.cp = this.state.d ^ this.state.cp;
        this.state.cp = this.state.P & ~this.state.cp;
        this.state.cp = this.state.aa ^ this.state.cp;
        this.state.aa = this.state.bP & ~this.state.aS;
        this.state.aa = this.state.g ^ this.state.aa;
        this.state.aa = this.state.P & this.state.aa;
        this.state.aa = this.state.ai ^ this.state.aa;
        this.state.aa = this.state.af & ~this.state.aa;
        this.state.cm = this.state.bP ^ this.state.cm;
        this.state.co = this.state.cm ^ this.state.co;
        this.state.aq = this.state.co ^ this.state.aq;
        this.state.aF = this.state.bP ^ this.state.aF;
        this.state.bG = this.state.aF ^ this.state.bG;
        this.state.bG &= this.state.af;
        this.state.bG = this.state.cp ^ this.state.bG;
        // K is updated here: every mask with K earlier in the call used its incoming value, and
        // every one after uses the new value. The following block builds products of K with s, bs,
        // bq, bJ, u, bK and bZ and masks them with bC or m.
        this.state.K = this.state.bG ^ this.state.K;
        this.state.bk = this.state.K | this.state.bk;
        this.state.bk = this.state.bq ^ this.state.bk;
        this.state.bk = this.state.bC & this.state.bk;
        this.state.aR = this.state.K | this.state.aR;
        this.state.aR = this.state.aK ^ this.state.aR;
        this.state.aK = this.state.K | this.state.cb;
        this.state.aK = this.state.z ^ this.state.aK;
        this.state.aK = this.state.bC & ~this.state.aK;
        this.state.by = this.state.K | this.state.by;
        this.state.by = this.state.aD ^ this.state.by;
        this.state.aW = this.state.K | this.state.aW;
        this.state.aW = this.state.bq ^ this.state.aW;
        this.state.aW = this.state.bC & ~this.state.aW;
        this.state.aW = this.state.by ^ this.state.aW;
        this.state.by = this.state.bJ & ~this.state.K;
        this.state.by = this.state.aw ^ this.state.by;
        this.state.aK = this.state.by ^ this.state.aK;
        // bx is cleared where K is 1, XOR-ed with s and widened by bs. Once aT is ready it is
        // combined with au, and both are split by bu into bx = au & bu and au = au | bu.
        this.state.bx &= ~this.state.K;
        this.state.bx = this.state.s ^ this.state.bx;
        this.state.bx = this.state.bs | this.state.bx;
        this.state.by = this.state.K | this.state.s;
        this.state.by = this.state.u ^ this.state.by;
        this.state.by = this.state.bs & this.state.by;
        this.state.aD = this.state.K | this.state.aD;
        this.state.aD = this.state.aJ ^ this.state.aD;
        this.state.aD = this.state.bC & this.state.aD;
        this.state.aJ = this.state.bj & ~this.state.K;
        this.state.aJ = this.state.s ^ this.state.aJ;
        this.state.bQ = this.state.K | this.state.bQ;
        this.state.bQ = this.state.cb ^ this.state.bQ;
        this.state.bp = this.state.K | this.state.bp;
        this.state.bp = this.state.u ^ this.state.bp;
        this.state.l = this.state.bp ^ this.state.l;
        this.state.l = this.state.m & ~this.state.l;
        // cb is rebuilt from bK and the incoming bZ. bZ is read here and replaced shortly after by
        // a value built from aT, e, bs and m.
        this.state.cb = this.state.K | this.state.bK;
        this.state.cb = this.state.bZ ^ this.state.cb;
        this.state.au = this.state.cb ^ this.state.au;
        this.state.au = this.state.m & ~this.state.au;
        this.state.C = this.state.cb ^ this.state.C;
        // cb = aT ^ (bC & ~(aT ^ K)) takes the bits of aT where bC is 0 and the complement of K
        // where bC is 1. For aT = 1100, K = 1010 and bC = 0011: aT ^ K = 0110, its complement is
        // 1001, the AND gives 0001, and cb = 1101.
        this.state.cb = this.state.aT ^ this.state.K;
        this.state.cb = this.state.bC & ~this.state.cb;
        this.state.cb = this.state.aT ^ this.state.cb;
        // aT is reassigned as e ^ (K | s) and used for bZ and bx. The earlier aT has already been
        // consumed by cb.
        this.state.aT = this.state.K | this.state.s;
        this.state.aT = this.state.e ^ this.state.aT;
        this.state.bZ = this.state.aT & ~this.state.bs;
        this.state.bZ = this.state.e ^ this.state.bZ;
        this.state.bZ = this.state.m & this.state.bZ;
        this.state.bx = this.state.aT ^ this.state.bx;
        this.state.au = this.state.bx ^ this.state.au;
        this.state.bx = this.state.au & this.state.bu;
        this.state.au = this.state.bu | this.state.au;
        // aQ, set earlier to ae & bs, is kept only where K is 1, then masked into bC & ~aQ and
        // XOR-ed with aR. It is rebuilt from bn and l further down.
        this.state.aQ &= this.state.K;
        this.state.aQ = this.state.bC & ~this.state.aQ;
        this.state.aQ = this.state.aR ^ this.state.aQ;
        // bj and l form the bu split: bj = bu | l and l = l & bu. The same kind of bu mask is
        // applied to au and bx here, and later to bw, bg and bm.
        this.state.bj &= ~this.state.K;
        this.state.bj = this.state.bK ^ this.state.bj;
        this.state.bj = this.state.bs | this.state.bj;
        this.state.bj = this.state.aJ ^ this.state.bj;
        this.state.l = this.state.bj ^ this.state.l;
        this.state.bj = this.state.bu | this.state.l;
        this.state.l &= this.state.bu;
        // (K | s) ^ s equals K & ~s. With K = 1100 and s = 1010, K | s = 1110 and XOR with s gives
        // 0100. s is overwritten on the following line, after its last read.
        this.state.aJ = this.state.K | this.state.s;
        this.state.aJ = this.state.s ^ this.state.aJ;
        this.state.s = this.state.aJ | this.state.bs;
        this.state.s = this.state.bp ^ this.state.s;
        this.state.bZ = this.state.s ^ this.state.bZ;
        // ab, al and ax each absorb one combination of the bu-split values. l is finished as by ^
        // l ^ X using the incoming X, which is only replaced after the bb block.
        this.state.bx = this.state.bZ ^ this.state.bx;
        this.state.ab = this.state.bx ^ this.state.ab;
        this.state.au = this.state.bZ ^ this.state.au;
        this.state.al = this.state.au ^ this.state.al;
        this.state.by = this.state.aJ ^ this.state.by;
        this.state.by = this.state.m & ~this.state.by;
        this.state.by = this.state.C ^ this.state.by;
        this.state.bj = this.state.by ^ this.state.bj;
        this.state.ax = this.state.bj ^ this.state.ax;
        this.state.l = this.state.by ^ this.state.l;
        this.state.l ^= this.state.X;
        // ao = (K & ~(bs & be)) ^ bJ, and bk gains it. bn, bJ, aD and bS are also finished here
        // with K and bC, and are read again only after S has been updated.
        this.state.ao = this.state.K & ~this.state.ao;
        this.state.ao = this.state.bJ ^ this.state.ao;
        this.state.bk = this.state.ao ^ this.state.bk;
        this.state.bn &= ~this.state.K;
        this.state.bn = this.state.bo ^ this.state.bn;
        this.state.bn = this.state.bC & ~this.state.bn;
        this.state.bJ = this.state.K | this.state.bJ;
        this.state.bJ = this.state.ae ^ this.state.bJ;
        this.state.aD = this.state.bJ ^ this.state.aD;
        this.state.bS &= ~this.state.K;
        this.state.bS = this.state.bC & ~this.state.bS;
        this.state.bS = this.state.bQ ^ this.state.bS;
        this.state.bt = this.state.bP ^ this.state.bt;
        this.state.bf = this.state.bt ^ this.state.bf;
        this.state.cl = this.state.bf ^ this.state.cl;
        this.state.aa = this.state.cl ^ this.state.aa;
        this.state.bb = this.state.aa ^ this.state.bb;
        this.state.at = this.state.bb ^ this.state.at;
        this.state.at &= ~this.state.c;
        this.state.aa = this.state.k & ~this.state.bb;
        this.state.aa = this.state.bb ^ this.state.aa;
        this.state.aa = this.state.A & this.state.aa;
        this.state.cl = this.state.k & ~this.state.bb;
        this.state.bf = this.state.I ^ this.state.bb;
        this.state.bt = this.state.k & ~this.state.bf;
        this.state.bQ = this.state.k & this.state.bb;
        this.state.bJ = this.state.A & ~this.state.bb;
        this.state.bo = this.state.I | this.state.bb;
        this.state.at = this.state.bo ^ this.state.at;
        this.state.at = this.state.A & this.state.at;
        this.state.ao = this.state.bo & ~this.state.c;
        this.state.by = this.state.bo ^ this.state.k;
        this.state.bj = this.state.k & this.state.bo;
        this.state.bt = this.state.bo ^ this.state.bt;
        this.state.bt = this.state.c & ~this.state.bt;
        this.state.C = this.state.k & this.state.bo;
        this.state.C = this.state.bb ^ this.state.C;
        this.state.C = this.state.c | this.state.C;
        this.state.C = this.state.by ^ this.state.C;
        this.state.by = this.state.k & ~this.state.bo;
        this.state.by &= ~this.state.c;
        this.state.bo &= ~this.state.bb;
        this.state.cl = this.state.bo ^ this.state.cl;
        this.state.aJ = this.state.c | this.state.cl;
        this.state.R = this.state.cl ^ this.state.R;
        this.state.R = this.state.A & this.state.R;
        this.state.cl = this.state.bb & this.state.I;
        this.state.cc = this.state.cl ^ this.state.cc;
        this.state.cc &= ~this.state.c;
        this.state.cc = this.state.bo ^ this.state.cc;
        this.state.bj = this.state.cl ^ this.state.bj;
        this.state.bo = this.state.c | this.state.bj;
        this.state.as = this.state.cl ^ this.state.as;
        this.state.au = this.state.as & ~this.state.c;
        this.state.bZ = this.state.c | this.state.as;
        this.state.bZ = this.state.A & ~this.state.bZ;
        this.state.bZ = this.state.cc ^ this.state.bZ;
        this.state.bZ = this.state.bF & ~this.state.bZ;
        this.state.cc = this.state.as & ~this.state.c;
        this.state.cc = this.state.cl ^ this.state.cc;
        this.state.as &= ~this.state.c;
        this.state.as = this.state.bj ^ this.state.as;
        this.state.as = this.state.A & this.state.as;
        this.state.as = this.state.bt ^ this.state.as;
        this.state.as = this.state.bF & ~this.state.as;
        this.state.bt = this.state.k & this.state.cl;
        this.state.bt = this.state.cl ^ this.state.bt;
        this.state.bQ = this.state.cl ^ this.state.bQ;
        this.state.aJ = this.state.bQ ^ this.state.aJ;
        this.state.bJ = this.state.aJ ^ this.state.bJ;
        this.state.as = this.state.bJ ^ this.state.as;
        // N is updated here, so h, V and p are split by the new N in later blocks, while the
        // earlier masks in this call used the incoming N.
        this.state.N = this.state.as ^ this.state.N;
        this.state.cl ^= this.state.k;
        this.state.au = this.state.cl ^ this.state.au;
        this.state.au = this.state.A & ~this.state.au;
        this.state.au = this.state.C ^ this.state.au;
        this.state.C = this.state.cl & ~this.state.c;
        this.state.C = this.state.bt ^ this.state.C;
        this.state.C = this.state.A & this.state.C;
        this.state.C = this.state.cc ^ this.state.C;
        this.state.C = this.state.bF & ~this.state.C;
        this.state.C = this.state.au ^ this.state.C;
        // bE is updated from C. The later cf/l/bn network and the bl split use this new value,
        // whereas the d block above used the incoming one.
        this.state.bE = this.state.C ^ this.state.bE;
        this.state.ao = this.state.cl ^ this.state.ao;
        this.state.at = this.state.ao ^ this.state.at;
        this.state.bZ = this.state.at ^ this.state.bZ;
        this.state.T = this.state.bZ ^ this.state.T;
        this.state.bZ = this.state.bb & ~this.state.I;
        this.state.at = this.state.k & this.state.bZ;
        this.state.at = this.state.I ^ this.state.at;
        this.state.by = this.state.at ^ this.state.by;
        this.state.R = this.state.by ^ this.state.R;
        this.state.R = this.state.bF & this.state.R;
        this.state.bZ = this.state.k & this.state.bZ;
        this.state.bZ = this.state.bf ^ this.state.bZ;
        this.state.bo = this.state.bZ ^ this.state.bo;
        this.state.aa = this.state.bo ^ this.state.aa;
        this.state.R = this.state.aa ^ this.state.R;
        this.state.H = this.state.R ^ this.state.H;
        // X becomes bP ^ X ^ aS, using the bP = bE ^ d built in the d block and the incoming aS.
        // It then carries cn and an into o.
        this.state.X = this.state.bP ^ this.state.X;
        this.state.X ^= this.state.aS;
        this.state.cn = this.state.X ^ this.state.cn;
        this.state.an = this.state.cn ^ this.state.an;
        this.state.o = this.state.an ^ this.state.o;
        // bd keeps its bits where o is 0 and takes ae. It is read again only in the M block, while
        // o joins the M-based masks.
        this.state.bd &= ~this.state.o;
        this.state.bd = this.state.ae ^ this.state.bd;
        // an, aB, ce, ah, bR, bg and bI are d-based values masked by bY and bz. an collects bI and
        // is folded into Q, while aB, ce and ah wait until aH and y are built.
        this.state.an = this.state.d | this.state.aB;
        this.state.an = this.state.bA ^ this.state.an;
        this.state.an = this.state.bY & ~this.state.an;
        this.state.an = this.state.r ^ this.state.an;
        this.state.an &= ~this.state.bz;
        this.state.aB = this.state.d & ~this.state.aB;
        this.state.ce &= ~this.state.d;
        this.state.ce = this.state.bY & ~this.state.ce;
        this.state.ce = this.state.ah ^ this.state.ce;
        this.state.ah = this.state.d & ~this.state.ca;
        this.state.ah = this.state.bM ^ this.state.ah;
        this.state.ah = this.state.bY & ~this.state.ah;
        this.state.cj &= ~this.state.d;
        this.state.bR = this.state.cj ^ this.state.bR;
        this.state.bR = this.state.bz | this.state.bR;
        this.state.bg = this.state.d | this.state.bg;
        this.state.bg = this.state.aN ^ this.state.bg;
        this.state.bI = this.state.bg ^ this.state.bI;
        this.state.an = this.state.bI ^ this.state.an;
        this.state.Q = this.state.an ^ this.state.Q;
        // Q is now the selector for the Y-derived values: bw, bX, W, bg, bm, az, cf and ar are
        // each combined with Q and many are then widened or cleared by bu. Their results are
        // folded into h, v, V and cf.
        this.state.bw &= ~this.state.Q;
        this.state.bw = this.state.bH ^ this.state.bw;
        this.state.bw = this.state.bu | this.state.bw;
        this.state.bX &= ~this.state.Q;
        this.state.bX = this.state.bL ^ this.state.bX;
        this.state.W = this.state.Q | this.state.W;
        this.state.W = this.state.av ^ this.state.W;
        this.state.bw = this.state.W ^ this.state.bw;
        // h is updated and then split by N into every combination. For h = 1100 and N = 1010: h |
        // N = 1110 (bw), h & ~N = 0100 (both W and av), h & N = 1000 (bL), N & ~h = 0010 (both bH
        // and an), and h ^ N = 0110 (bI).
        this.state.h = this.state.bw ^ this.state.h;
        this.state.bw = this.state.h | this.state.N;
        this.state.W = this.state.bw & ~this.state.N;
        this.state.av = this.state.h & ~this.state.N;
        this.state.bL = this.state.h & this.state.N;
        this.state.bH = this.state.N & ~this.state.bL;
        this.state.an = this.state.N & ~this.state.h;
        this.state.bI = this.state.h ^ this.state.N;
        this.state.bg = this.state.Q | this.state.ay;
        this.state.bg = this.state.ay ^ this.state.bg;
        this.state.bg = this.state.bu | this.state.bg;
        this.state.bg = this.state.bX ^ this.state.bg;
        this.state.v = this.state.bg ^ this.state.v;
        this.state.bm &= ~this.state.Q;
        this.state.bm = this.state.ag ^ this.state.bm;
        this.state.bm = this.state.bu | this.state.bm;
        this.state.az = this.state.Q | this.state.az;
        this.state.az = this.state.bi ^ this.state.az;
        this.state.cf = this.state.Q | this.state.cf;
        this.state.cf = this.state.ch ^ this.state.cf;
        this.state.cf &= ~this.state.bu;
        this.state.cf = this.state.az ^ this.state.cf;
        // cf is finished by XOR with the incoming af and then paired with l: az = cf & l, and ch =
        // bE & ~(l ^ cf) using the new bE.
        this.state.cf ^= this.state.af;
        this.state.az = this.state.cf & this.state.l;
        this.state.ch = this.state.l ^ this.state.cf;
        this.state.ch = this.state.bE & ~this.state.ch;
        this.state.ar &= ~this.state.Q;
        this.state.ar = this.state.ba ^ this.state.ar;
        this.state.bm = this.state.ar ^ this.state.bm;
        this.state.V = this.state.bm ^ this.state.V;
        // V is split by N: bm = V & ~N, ar = (V & ~N) ^ N, which equals V | N, and ba = V & N.
        // With V = 1100 and N = 1010 these give 0100, 1110 and 1000.
        this.state.bm = this.state.V & ~this.state.N;
        this.state.ar = this.state.V & ~this.state.N;
        this.state.ar = this.state.N ^ this.state.ar;
        this.state.ba = this.state.V & this.state.N;
        // cd is widened by d and XOR-ed with the incoming ca, then passed with J and bR into M. ca
        // must be read before it is replaced by ae ^ M ^ bC just below.
        this.state.cd = this.state.d | this.state.cd;
        this.state.cd = this.state.ca ^ this.state.cd;
        this.state.J = this.state.cd ^ this.state.J;
        this.state.bR = this.state.J ^ this.state.bR;
        this.state.M = this.state.bR ^ this.state.M;
        // M now splits E, U, ae, bC and o. These products, masked by ac and w, end up in D, ad and
        // Z, and in cg, bW, bR, ap, bo, bZ, by, cj, at, ao, R and bB, which are combined with a at
        // the end.
        this.state.bR = this.state.E & ~this.state.M;
        this.state.bR = this.state.ac | this.state.bR;
        this.state.J = this.state.E & this.state.M;
        this.state.bB = this.state.M ^ this.state.bB;
        this.state.bB = this.state.ac & this.state.bB;
        this.state.cd = this.state.M ^ this.state.bC;
        this.state.cd ^= this.state.o;
        // ca = ae ^ M gives bi = bC & ~(ae ^ M), and ca then becomes ae ^ M ^ bC. cd already holds
        // M ^ bC ^ o, so cd ^ ca equals o ^ ae.
        this.state.ca = this.state.ae ^ this.state.M;
        this.state.bi = this.state.bC & ~this.state.ca;
        this.state.ca ^= this.state.bC;
        this.state.ag = this.state.bC & ~this.state.M;
        this.state.ag = this.state.M ^ this.state.ag;
        this.state.bg = this.state.o & this.state.M;
        this.state.bX = this.state.U | this.state.M;
        this.state.ay = this.state.E & ~this.state.bX;
        this.state.cj = this.state.E & ~this.state.bX;
        this.state.bM = this.state.bC & ~this.state.M;
        // r = ae & ~M gives bA = o | (bC & r) and cn = bC & ~r, and X is rebuilt as E | (o & r &
        // ~bC). r is then widened to M | r, which equals M | ae.
        this.state.r = this.state.ae & ~this.state.M;
        this.state.bA = this.state.bC & this.state.r;
        this.state.bA = this.state.o | this.state.bA;
        this.state.cn = this.state.bC & ~this.state.r;
        this.state.X = this.state.bC & this.state.r;
        this.state.X = this.state.r ^ this.state.X;
        this.state.X = this.state.o & this.state.X;
        this.state.X = this.state.E | this.state.X;
        this.state.r = this.state.M | this.state.r;
        this.state.bP = this.state.r ^ this.state.bC;
        this.state.bP = this.state.o & this.state.bP;
        this.state.bi = this.state.r ^ this.state.bi;
        this.state.r = this.state.E & this.state.M;
        this.state.r = this.state.bX ^ this.state.r;
        // M ^ (E & U & M) leaves M & ~(E & U). With M = 1100 and E & U = 1010, the AND is 1000 and
        // the XOR gives 0100.
        this.state.R = this.state.U & this.state.M;
        this.state.R = this.state.E & this.state.R;
        this.state.R = this.state.M ^ this.state.R;
        this.state.aa = this.state.U ^ this.state.M;
        this.state.bo = this.state.E & this.state.aa;
        this.state.bo = this.state.M ^ this.state.bo;
        this.state.bZ = this.state.ac & ~this.state.bo;
        this.state.bo = this.state.ac | this.state.bo;
        this.state.bf = this.state.E & ~this.state.aa;
        this.state.by = this.state.bf & ~this.state.ac;
        this.state.bf &= ~this.state.ac;
        this.state.bf = this.state.R ^ this.state.bf;
        // R is reassigned as U & ~M, so at = M | R equals M | U. The two equal copies r and R of E
        // & ~(U & ~M) are then developed separately.
        this.state.R = this.state.U & ~this.state.M;
        this.state.at = this.state.M | this.state.R;
        this.state.ao = this.state.E & this.state.at;
        this.state.aX = this.state.at ^ this.state.aX;
        this.state.at = this.state.E & ~this.state.R;
        this.state.at = this.state.aa ^ this.state.at;
        this.state.ap = this.state.R ^ this.state.ap;
        this.state.aa = this.state.ap & ~this.state.ac;
        this.state.aa = this.state.at ^ this.state.aa;
        this.state.ap ^= this.state.ac;
        this.state.cj = this.state.R ^ this.state.cj;
        this.state.at = this.state.cj & ~this.state.ac;
        this.state.at = this.state.r ^ this.state.at;
        this.state.cj &= ~this.state.ac;
        this.state.r = this.state.E & ~this.state.R;
        this.state.R = this.state.E & ~this.state.R;
        this.state.R = this.state.bX ^ this.state.R;
        this.state.R = this.state.ac | this.state.R;
        this.state.R = this.state.aX ^ this.state.R;
        // bX = M & ~U and cl = M & ~bX, which is M & U. With M = 1100 and U = 1010, bX = 0100 and
        // cl = 1000. cl is folded into cg, and cg then joins bW and bR.
        this.state.bX = this.state.M & ~this.state.U;
        this.state.cl = this.state.M & ~this.state.bX;
        this.state.cg = this.state.cl ^ this.state.cg;
        this.state.bW = this.state.cg ^ this.state.bW;
        this.state.bR = this.state.cg ^ this.state.bR;
        this.state.bo = this.state.cl ^ this.state.bo;
        this.state.J = this.state.cl ^ this.state.J;
        this.state.bZ = this.state.J ^ this.state.bZ;
        this.state.J = this.state.ac | this.state.J;
        this.state.ao = this.state.bX ^ this.state.ao;
        this.state.by = this.state.ao ^ this.state.by;
        this.state.ao = this.state.E & this.state.bX;
        this.state.ao &= ~this.state.ac;
        this.state.ao = this.state.ay ^ this.state.ao;
        this.state.r = this.state.bX ^ this.state.r;
        this.state.cj = this.state.r ^ this.state.cj;
        this.state.bB = this.state.r ^ this.state.bB;
        // E & ~M and M never share bits, so the XOR gives E | M. r then becomes ac & ~(E | M) and
        // is XOR-ed with aX. For E = 1100 and M = 1010, E & ~M = 0100 and the XOR gives 1110.
        this.state.r = this.state.E & ~this.state.M;
        this.state.r = this.state.M ^ this.state.r;
        this.state.r = this.state.ac & ~this.state.r;
        this.state.r = this.state.aX ^ this.state.r;
        // aX and bX hold ae & M, ae | M and M & ~ae in turn, each combined with bC, o, E and w
        // masks. The chains end in D, and in bi, which is XOR-ed with the incoming aS.
        this.state.aX = this.state.ae & this.state.M;
        this.state.bX = this.state.bC & this.state.aX;
        this.state.aV = this.state.aX ^ this.state.aV;
        this.state.aV &= ~this.state.o;
        this.state.aV = this.state.bi ^ this.state.aV;
        this.state.aV &= ~this.state.E;
        this.state.cn = this.state.aX ^ this.state.cn;
        this.state.cn &= ~this.state.E;
        this.state.aX = this.state.M | this.state.ae;
        this.state.bM = this.state.aX ^ this.state.bM;
        this.state.bM |= this.state.o;
        this.state.bM = this.state.ag ^ this.state.bM;
        this.state.bi = this.state.aX | this.state.E;
        this.state.bi = this.state.bX ^ this.state.bi;
        this.state.bi &= ~this.state.w;
        this.state.bX = this.state.M & ~this.state.ae;
        this.state.ay = this.state.bC & ~this.state.bX;
        this.state.ay = this.state.aX ^ this.state.ay;
        this.state.cn = this.state.ay ^ this.state.cn;
        this.state.cn |= this.state.w;
        this.state.bP = this.state.ay ^ this.state.bP;
        this.state.X = this.state.bP ^ this.state.X;
        this.state.bP = this.state.bC & ~this.state.bX;
        this.state.ay = this.state.o & ~this.state.bP;
        this.state.ay = this.state.ag ^ this.state.ay;
        this.state.ay &= ~this.state.E;
        this.state.bP &= ~this.state.o;
        this.state.bP = this.state.ca ^ this.state.bP;
        this.state.ay = this.state.bP ^ this.state.ay;
        this.state.bi = this.state.ay ^ this.state.bi;
        // D takes bi here. bi is then rebuilt from bX, E, bd and w and, after XOR with aS, becomes
        // the mask for the later cf/l network.
        this.state.D = this.state.bi ^ this.state.D;
        this.state.bi = this.state.bC & this.state.bX;
        this.state.bi = this.state.E | this.state.bi;
        this.state.bi = this.state.bd ^ this.state.bi;
        this.state.bi = this.state.w | this.state.bi;
        this.state.bX = this.state.bC & this.state.bX;
        this.state.bX = this.state.ae ^ this.state.bX;
        this.state.bd = this.state.o & ~this.state.bX;
        this.state.bd = this.state.ae ^ this.state.bd;
        this.state.bd = this.state.E | this.state.bd;
        this.state.bd = this.state.cd ^ this.state.bd;
        this.state.bi = this.state.bd ^ this.state.bi;
        this.state.bi ^= this.state.aS;
        this.state.bg = this.state.bX ^ this.state.bg;
        this.state.bg &= ~this.state.E;
        this.state.bg = this.state.bM ^ this.state.bg;
        this.state.bg = this.state.w | this.state.bg;
        this.state.bg = this.state.X ^ this.state.bg;
        this.state.ad = this.state.bg ^ this.state.ad;
        this.state.bg = this.state.V & ~this.state.ad;
        this.state.bg = this.state.al | this.state.bg;
        this.state.X = this.state.bC & ~this.state.M;
        this.state.X = this.state.ae ^ this.state.X;
        this.state.bA = this.state.X ^ this.state.bA;
        this.state.aV = this.state.bA ^ this.state.aV;
        this.state.cn = this.state.aV ^ this.state.cn;
        // Z collects cn, and cn is immediately replaced by H | Z, which is read again only in the
        // f, Z, H block.
        this.state.Z = this.state.cn ^ this.state.Z;
        this.state.cn = this.state.H | this.state.Z;
        // aN keeps the bits of d where its incoming value is 0. Together with ah, bz and ce it is
        // folded into y, the selector for the values built in the G block and held since then.
        this.state.aN = this.state.d & ~this.state.aN;
        this.state.ah = this.state.aN ^ this.state.ah;
        this.state.ah = this.state.bz | this.state.ah;
        this.state.ah = this.state.ce ^ this.state.ah;
        this.state.y = this.state.ah ^ this.state.y;
        // y masks the G-block values, many of them further gated by c, and so finishes p, t and L.
        // Each of these is XOR-ed into its own incoming value, so the earlier content carries
        // forward.
        this.state.aZ = this.state.y & ~this.state.aZ;
        this.state.aZ = this.state.b ^ this.state.aZ;
        this.state.bv = this.state.y & this.state.bv;
        this.state.bv = this.state.am ^ this.state.bv;
        this.state.aC = this.state.y & ~this.state.aC;
        this.state.aC = this.state.B ^ this.state.aC;
        this.state.aC = this.state.c | this.state.aC;
        this.state.aC = this.state.bv ^ this.state.aC;
        this.state.aL = this.state.aC ^ this.state.aL;
        this.state.n = this.state.y & this.state.n;
        this.state.n = this.state.bN ^ this.state.n;
        this.state.n &= ~this.state.c;
        this.state.bc = this.state.y & this.state.bc;
        this.state.bc = this.state.bh ^ this.state.bc;
        this.state.bc = this.state.c | this.state.bc;
        this.state.bh = this.state.y & ~this.state.aA;
        this.state.bh = this.state.aA ^ this.state.bh;
        this.state.bh &= ~this.state.c;
        this.state.bh = this.state.aZ ^ this.state.bh;
        // p is updated, and bh = p & ~N and aZ = bI ^ p follow from it. Neither bh nor aZ is read
        // again in this call.
        this.state.p = this.state.bh ^ this.state.p;
        this.state.bh = this.state.p & ~this.state.N;
        this.state.aZ = this.state.bI ^ this.state.p;
        this.state.aO = this.state.y & this.state.aO;
        this.state.aP = this.state.y & ~this.state.aP;
        this.state.aP = this.state.aM ^ this.state.aP;
        this.state.bc = this.state.aP ^ this.state.bc;
        this.state.t = this.state.bc ^ this.state.t;
        this.state.bV = this.state.y & ~this.state.bV;
        this.state.bV = this.state.bU ^ this.state.bV;
        this.state.n = this.state.bV ^ this.state.n;
        this.state.L = this.state.n ^ this.state.L;
        // L is split with D and v. For D = 1100 and L = 1010: n = 0110, bc = 1000, aA = L & ~D =
        // 0010, bN = L & ~aA = 1000 (the same as bc), am = 0100, and B = b = 1110. bV, aM and bv
        // all hold v | L, while aP and aC take ab & bc and ab & L.
        this.state.n = this.state.D ^ this.state.L;
        this.state.bV = this.state.v | this.state.L;
        this.state.bU = this.state.L & ~this.state.v;
        this.state.bc = this.state.D & this.state.L;
        this.state.aP = this.state.ab & this.state.bc;
        this.state.aM = this.state.v | this.state.L;
        this.state.aA = this.state.L & ~this.state.D;
        this.state.bN = this.state.L & ~this.state.aA;
        this.state.aC = this.state.ab & this.state.L;
        this.state.bv = this.state.v | this.state.L;
        this.state.B = this.state.D | this.state.L;
        this.state.am = this.state.D & ~this.state.L;
        this.state.b = this.state.L | this.state.am;
        // aH keeps the bits of d where its incoming value is 0, is masked by bY and bz, and
        // carries aE into S. S then finishes bn, aW, cb and aD, which have been waiting since the
        // K block.
        this.state.aH = this.state.d & ~this.state.aH;
        this.state.aH &= this.state.bY;
        this.state.aH = this.state.aB ^ this.state.aH;
        this.state.aH = this.state.bz | this.state.aH;
        this.state.aH = this.state.aE ^ this.state.aH;
        this.state.S = this.state.aH ^ this.state.S;
        // bn = (aQ ^ (S & ~bn)) ^ d. Together with l, cf, the new bE and bi it drives the next
        // network, whose results land in ay, cd, ch, X, aB, ah, aN and bM.
        this.state.bn = this.state.S & ~this.state.bn;
        this.state.bn = this.state.aQ ^ this.state.bn;
        this.state.bn ^= this.state.d;
        // aQ = bn | l. For bn = 1100 and l = 1010, aQ = 1110 and ce = aQ & ~l = 0100. aQ is later
        // reused as l & ~bn, which gives 0010.
        this.state.aQ = this.state.bn | this.state.l;
        this.state.aH = this.state.cf & ~this.state.aQ;
        this.state.aE = this.state.aQ & ~this.state.bE;
        this.state.aB = this.state.aQ ^ this.state.cf;
        this.state.aB &= this.state.bE;
        this.state.ah = this.state.cf & this.state.aQ;
        this.state.ah = this.state.bE & ~this.state.ah;
        this.state.ah = this.state.cf ^ this.state.ah;
        this.state.ce = this.state.aQ & ~this.state.l;
        this.state.aN = this.state.cf & ~this.state.ce;
        this.state.aN = this.state.bn ^ this.state.aN;
        this.state.aN &= this.state.bE;
        this.state.aV = this.state.cf & ~this.state.ce;
        this.state.aH = this.state.ce ^ this.state.aH;
        this.state.aH = this.state.bE & ~this.state.aH;
        this.state.ce = this.state.cf & ~this.state.aQ;
        this.state.bA = this.state.cf & this.state.bn;
        this.state.bA = this.state.aQ ^ this.state.bA;
        this.state.aQ = this.state.l & ~this.state.bn;
        this.state.X = this.state.cf & ~this.state.bn;
        this.state.X = this.state.l ^ this.state.X;
        this.state.X = this.state.bE & ~this.state.X;
        this.state.bM = this.state.bn & this.state.bE;
        // bX = bn & l is the shared base for bd, cd, ce and aV. cd = l & ~bX, which for bn = 1100
        // and l = 1010 is 0010.
        this.state.bX = this.state.bn & this.state.l;
        this.state.bd = this.state.cf & this.state.bX;
        this.state.bd = this.state.bE & ~this.state.bd;
        this.state.cd = this.state.l & ~this.state.bX;
        this.state.ay = this.state.bE & ~this.state.cd;
        this.state.ay = this.state.bA ^ this.state.ay;
        this.state.ay = this.state.bi & ~this.state.ay;
        this.state.ce = this.state.cd ^ this.state.ce;
        this.state.ce = this.state.bE | this.state.ce;
        this.state.ce = this.state.cf ^ this.state.ce;
        this.state.ay = this.state.ce ^ this.state.ay;
        // ce is reused as bX ^ cf and feeds cd, and aE, which is finally combined with bi-masked
        // terms into ch.
        this.state.ce = this.state.bX ^ this.state.cf;
        this.state.cd = this.state.ce & this.state.bE;
        this.state.cd = this.state.l ^ this.state.cd;
        this.state.cd = this.state.bi & this.state.cd;
        this.state.aE = this.state.ce ^ this.state.aE;
        this.state.aV = this.state.bX ^ this.state.aV;
        this.state.ch = this.state.aV ^ this.state.ch;
        this.state.aV = this.state.cf & ~this.state.bn;
        this.state.aB = this.state.aV ^ this.state.aB;
        this.state.aB = this.state.bi & ~this.state.aB;
        this.state.aB = this.state.ah ^ this.state.aB;
        this.state.ah = this.state.cf & this.state.bn;
        this.state.ah &= this.state.bE;
        this.state.cd = this.state.ah ^ this.state.cd;
        this.state.ah = this.state.bi & ~this.state.ah;
        this.state.aV = this.state.bn & ~this.state.l;
        this.state.X = this.state.aV ^ this.state.X;
        this.state.X = this.state.bi & this.state.X;
        this.state.X = this.state.ch ^ this.state.X;
        this.state.aV = this.state.cf & this.state.aV;
        this.state.aV = this.state.bX ^ this.state.aV;
        this.state.ch = this.state.bE | this.state.aV;
        this.state.ch = this.state.bi & ~this.state.ch;
        this.state.ch = this.state.aE ^ this.state.ch;
        this.state.bM = this.state.aV ^ this.state.bM;
        this.state.bM = this.state.bi & ~this.state.bM;
        // aV = bn ^ l is the last base value here. It is XOR-ed into az, which started as cf & l,
        // and the chain runs through bd, ah and aN, with aN finally XOR-ed with bi and bM
        // collecting aH.
        this.state.aV = this.state.bn ^ this.state.l;
        this.state.az = this.state.aV ^ this.state.az;
        this.state.bd = this.state.az ^ this.state.bd;
        this.state.ah = this.state.bd ^ this.state.ah;
        this.state.bd = this.state.cf & this.state.aV;
        this.state.bd = this.state.bX ^ this.state.bd;
        this.state.aN = this.state.bd ^ this.state.aN;
        this.state.aN ^= this.state.bi;
        this.state.aV = this.state.cf & ~this.state.aV;
        this.state.aV = this.state.aQ ^ this.state.aV;
        this.state.aH = this.state.aV ^ this.state.aH;
        this.state.bM = this.state.aH ^ this.state.bM;
        // aW, prepared in the K block, is masked by the new S, XOR-ed with bk and folded into f.
        // f, Z and H then form the combinations used below.
        this.state.aW &= this.state.S;
        this.state.aW = this.state.bk ^ this.state.aW;
        this.state.f = this.state.aW ^ this.state.f;
        // For f = 1100, Z = 1010 and H = 0011: bk = H | f = 1111, aH = f ^ Z = 0110, aQ = (H | aH)
        // ^ aH = H & ~aH = 0001, bd = aH ^ H = 0101, and aW = aH ^ (f & ~H) = 1010.
        this.state.aW = this.state.f & ~this.state.H;
        this.state.bk = this.state.H | this.state.f;
        this.state.aH = this.state.f ^ this.state.Z;
        this.state.aV = this.state.H | this.state.aH;
        this.state.aQ = this.state.H | this.state.aH;
        this.state.aQ = this.state.aH ^ this.state.aQ;
        this.state.bd = this.state.aH ^ this.state.H;
        this.state.aW = this.state.aH ^ this.state.aW;
        // aH is reused as Z & ~f. bX = (aH & ~H) ^ aH leaves aH & H, so for aH = 1100 and H = 1010
        // the intermediate value 0100 becomes 1000.
        this.state.aH = this.state.Z & ~this.state.f;
        this.state.bX = this.state.aH & ~this.state.H;
        this.state.bX = this.state.aH ^ this.state.bX;
        this.state.az = this.state.f & ~this.state.Z;
        this.state.aE = this.state.az & ~this.state.H;
        this.state.ce = this.state.f & this.state.Z;
        this.state.bA = this.state.Z & ~this.state.ce;
        this.state.bP = this.state.H | this.state.bA;
        this.state.bP = this.state.ce ^ this.state.bP;
        this.state.ca = this.state.H | this.state.bA;
        this.state.ca = this.state.bA ^ this.state.ca;
        this.state.ag = this.state.H | this.state.bA;
        this.state.ag = this.state.f ^ this.state.ag;
        this.state.aX = this.state.ce ^ this.state.H;
        this.state.cl = this.state.ce & ~this.state.H;
        // cg = Z | f is the base for C, bA, au, cn, cc, aV, az and cg itself. cn adds it to the H
        // | Z value saved earlier, and cg ends as (Z & ~f) ^ (f & ~H).
        this.state.cg = this.state.Z | this.state.f;
        this.state.C = this.state.cg & ~this.state.H;
        this.state.C = this.state.bA ^ this.state.C;
        this.state.bA = this.state.H | this.state.cg;
        this.state.bA = this.state.cg ^ this.state.bA;
        this.state.au = this.state.cg & ~this.state.H;
        this.state.au = this.state.ce ^ this.state.au;
        this.state.cn = this.state.cg ^ this.state.cn;
        this.state.cc = this.state.cg & ~this.state.Z;
        this.state.bt = this.state.H | this.state.cc;
        this.state.bt = this.state.Z ^ this.state.bt;
        this.state.cc = this.state.H | this.state.cc;
        this.state.cc = this.state.az ^ this.state.cc;
        this.state.aV = this.state.cg ^ this.state.aV;
        this.state.az = this.state.f & ~this.state.H;
        this.state.az = this.state.cg ^ this.state.az;
        this.state.cg = this.state.f & ~this.state.H;
        this.state.cg = this.state.aH ^ this.state.cg;
        // cb, prepared in the K block, is masked by S, combined with bS and folded into x. aD is
        // likewise finished with S and folded into bl. Both x and bl keep their incoming content
        // through the XOR.
        this.state.cb = this.state.S & this.state.cb;
        this.state.cb = this.state.bS ^ this.state.cb;
        this.state.x = this.state.cb ^ this.state.x;
        this.state.aD = this.state.S & ~this.state.aD;
        this.state.aD = this.state.aK ^ this.state.aD;
        this.state.bl = this.state.aD ^ this.state.bl;
        // bl is split by the new bE: aD = bl & ~bE, aK = bl & ~aD (equal to bl & bE, the same as
        // cb), bS = bE & ~bl, and aH = bS | bl (equal to bE | bl, the same as as). With bl = 1100
        // and bE = 1010: aD = 0100, aK = cb = 1000, bS = 0010 and aH = as = 1110.
        this.state.aD = this.state.bl & ~this.state.bE;
        this.state.aK = this.state.bl & ~this.state.aD;
        this.state.cb = this.state.bl & this.state.bE;
        this.state.bS = this.state.bE & ~this.state.bl;
        this.state.aH = this.state.bS | this.state.bl;
        this.state.as = this.state.bE | this.state.bl;
        this.state.bJ = this.state.aL & this.state.bl;
        // aS is rebuilt from its incoming value with d, bD, P, aU, af and aq, and is folded into
        // a. Every earlier read of aS in this call saw the incoming value.
        this.state.aS = this.state.d & ~this.state.aS;
        this.state.aS = this.state.bD ^ this.state.aS;
        this.state.aS = this.state.P & ~this.state.aS;
        this.state.aS = this.state.aU ^ this.state.aS;
        this.state.aS = this.state.af & this.state.aS;
        this.state.aS = this.state.aq ^ this.state.aS;
        this.state.a = this.state.aS ^ this.state.a;
        // a is the last selector: at, ao, by, R, bo and the q, i, G and y combinations below all
        // depend on it, and they finish br along with several fields left in the state.
        this.state.at = this.state.a | this.state.at;
        this.state.at = this.state.ap ^ this.state.at;
        this.state.ao = this.state.a | this.state.ao;
        this.state.ao = this.state.bR ^ this.state.ao;
        this.state.by &= ~this.state.a;
        this.state.by = this.state.bW ^ this.state.by;
        this.state.by &= this.state.ak;
        this.state.R = this.state.a | this.state.R;
        this.state.R = this.state.cj ^ this.state.R;
        this.state.by = this.state.R ^ this.state.by;
        this.state.br = this.state.by ^ this.state.br;
        // by = a & ~G, so R = (q & (G | a)) ^ a. With a = 1100, G = 1010 and q = 0110: by = 0100,
        // G | by = 1110, the AND with q gives 0110, and R = 1010. R feeds aY and bD.
        this.state.by = this.state.a & ~this.state.G;
        this.state.R = this.state.G | this.state.by;
        this.state.R = this.state.q & this.state.R;
        this.state.R = this.state.a ^ this.state.R;
        this.state.aY = this.state.R ^ this.state.aY;
        this.state.aY = this.state.y & this.state.aY;
        this.state.cj = this.state.q & this.state.by;
        this.state.bW = this.state.i & ~this.state.by;
        this.state.bR = this.state.q & this.state.by;
        this.state.bR = this.state.by ^ this.state.bR;
        this.state.bo &= ~this.state.a;
        this.state.bo = this.state.ci ^ this.state.bo;
        this.state.bo = this.state.ak & ~this.state.bo;
        // ci = a | G. q & ~ci updates ck, and bO becomes i & ~(ci ^ bO). After the XOR with q, ci
        // is left as i & ~(a | G ^ q).
        this.state.ci = this.state.a | this.state.G;
        this.state.by = this.state.q & ~this.state.ci;
        this.state.ck = this.state.by ^ this.state.ck;
        this.state.aO = this.state.ck ^ this.state.aO;
        this.state.aO = this.state.ak & ~this.state.aO;
        this.state.bO = this.state.ci ^ this.state.bO;
        this.state.bO = this.state.i & ~this.state.bO;
        this.state.ci ^= this.state.q;
        this.state.ci = this.state.i & ~this.state.ci;
        // ck = G & ~a, so ap = G & ~ck equals G & a. With G = 1100 and a = 1010, ck = 0100 and ap
        // = 1000. ck is then XOR-ed with q and used for aq, bW and its own y-masked value.
        this.state.ck = this.state.G & ~this.state.a;
        this.state.ap = this.state.G & ~this.state.ck;
        this.state.aI = this.state.ap ^ this.state.aI;
        this.state.aS = this.state.q & this.state.ck;
        this.state.ck ^= this.state.q;
        this.state.aq = this.state.ck & ~this.state.i;
        this.state.aq = this.state.y & ~this.state.aq;
        this.state.bW = this.state.ck ^ this.state.bW;
        this.state.ck &= ~this.state.i;
        this.state.ck = this.state.by ^ this.state.ck;
        this.state.ck = this.state.y & this.state.ck;
        // (q & a) ^ a leaves a & ~q. With a = 1100 and q = 1010 this gives 0100. Every read of af
        // in this call came earlier and saw its incoming value, so this new value first takes
        // effect in the next call.
        this.state.af = this.state.q & this.state.a;
        this.state.af = this.state.a ^ this.state.af;
        // aU = a ^ G and bD = R ^ (i & (aU ^ q)). aS, aU, bD and af end the call holding values
        // derived from a, and the next permute starts from these.
        this.state.aU = this.state.a ^ this.state.G;
        this.state.bD = this.state.aU ^ this.state.q;
        this.state.bD &= this.state.i;
        this.state.bD = this.state.R ^ this.state.bD;
    }
}
