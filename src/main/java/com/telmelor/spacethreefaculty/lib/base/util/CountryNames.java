/*
 * Converts a two-letter office or country code, or one of the digit codes 1 to 4, into a Chinese
 * display label by testing the lower-cased code against one long if/else chain. The class has a
 * single static method and no fields, so there is no shared state and no call order to respect.
 * Besides country names, some codes yield regional patent bodies, a WIPO label or Chinese
 * patent-type labels, so the result does not always name a country.
 */
package com.telmelor.spacethreefaculty.lib.base.util;

public class CountryNames {
    /**
     * Matching ignores case because the input is lower-cased first. Input that matches no code
     * (e.g. an applicant name in a facet list) comes back unchanged. A null input throws
     * NullPointerException at this call, before any branch is tested.
     */
    public static String toCountryName(String s) {
        // The argument is copied before s is reassigned to its lower-case form, so the final else
        // can hand back the caller's own casing: an unmatched "Acme Ltd" returns "Acme Ltd", not
        // "acme ltd".
        String original = s;
        // Only case changes here; nothing is trimmed, so " cn" with a leading space matches no
        // branch and is returned as given.
        s = s.toLowerCase();
        // Branches are tested top to bottom and the method returns at the first equal string, so
        // when a code appears in more than one branch only the earliest is reached; a new mapping
        // for an existing code must replace that earliest branch. Example: "JP" becomes "jp",
        // fails every test above its branch and returns 日本.
        if (s.equals("ar")) {
            return "阿根廷";
        } else if (s.equals("at")) {
            return "奥地利";
        } else if (s.equals("au")) {
            return "澳大利亚";
        } else if (s.equals("br")) {
            return "巴西";
        } else if (s.equals("ca")) {
            return "加拿大";
        } else if (s.equals("ch")) {
            return "瑞士";
        } else if (s.equals("cn")) {
            return "中国";
        } else if (s.equals("dd")) {
            return "东德";
        } else if (s.equals("de")) {
            return "德国";
        } else if (s.equals("ep")) {
            return "欧洲";
        } else if (s.equals("es")) {
            return "西班牙";
        } else if (s.equals("fr")) {
            return "法国";
        } else if (s.equals("gb")) {
            return "英国";
        } else if (s.equals("in")) {
            return "印度";
        } else if (s.equals("it")) {
            return "意大利";
        } else if (s.equals("jp")) {
            return "日本";
        } else if (s.equals("kr")) {
            return "韩国";
        } else if (s.equals("mo")) {
            return "中国澳门";
        } else if (s.equals("mx")) {
            return "墨西哥";
        } else if (s.equals("ru")) {
            return "俄罗斯";
        } else if (s.equals("su")) {
            return "苏联";
        } else if (s.equals("tw")) {
            return "中国台湾";
        } else if (s.equals("us")) {
            return "美国";
        } else if (s.equals("wo")) {
            return "WIPO";
        } else if (s.equals("hk")) {
            return "中国香港";
        } else if (s.equals("1")) {
            return "中国发明申请";
        } else if (s.equals("3")) {
            return "中国外观设计";
        } else if (s.equals("4")) {
            return "中国发明授权";
        } else if (s.equals("se")) {
            return "瑞典";
        } else if (s.equals("bg")) {
            return "保加利亚";
        } else if (s.equals("be")) {
            return "比利时";
        } else if (s.equals("2")) {
            return "中国实用新型";
        } else if (s.equals("ae")) {
            return "阿拉伯联合酋长国";
        } else if (s.equals("ag")) {
            return "安提瓜和巴布达";
        } else if (s.equals("al")) {
            return "阿尔巴尼亚";
        } else if (s.equals("am")) {
            return "亚美尼亚";
        } else if (s.equals("ao")) {
            return "安哥拉";
        } else if (s.equals("ap")) {
            return "非洲区域知识产权组织";
        } else if (s.equals("az")) {
            return "阿塞拜疆";
        } else if (s.equals("ba")) {
            return "波斯尼亚和黑塞哥维那";
        } else if (s.equals("bb")) {
            return "巴巴多斯";
        } else if (s.equals("bh")) {
            return "巴林";
        } else if (s.equals("bw")) {
            return "博茨瓦纳";
        } else if (s.equals("by")) {
            return "白俄罗斯";
        } else if (s.equals("bz")) {
            return "伯利兹 ";
        } else if (s.equals("cl")) {
            return "智利";
        } else if (s.equals("co")) {
            return "哥伦比亚";
        } else if (s.equals("cr")) {
            return "哥斯达黎加";
        } else if (s.equals("cu")) {
            return "古巴";
        } else if (s.equals("cs")) {
            return "捷克共和国";
        } else if (s.equals("cz")) {
            return "捷克";
        } else if (s.equals("dk")) {
            return "丹麦";
        } else if (s.equals("dm")) {
            return "多米尼克";
        } else if (s.equals("do")) {
            return "多米尼加";
        } else if (s.equals("dz")) {
            return "阿尔及利亚";
        } else if (s.equals("ea")) {
            return "欧亚专利组织";
        } else if (s.equals("ec")) {
            return "厄瓜多尔";
        } else if (s.equals("ee")) {
            return "爱沙尼亚";
        } else if (s.equals("eg")) {
            return "埃及";
        } else if (s.equals("es")) {
            return "西班牙";
        } else if (s.equals("fi")) {
            return "芬兰";
        } else if (s.equals("gb")) {
            return "英国";
        } else if (s.equals("gd")) {
            return "格林纳达";
        } else if (s.equals("gh")) {
            return "加纳";
        } else if (s.equals("gm")) {
            return "冈比亚";
        } else if (s.equals("gt")) {
            return "危地马拉";
        } else if (s.equals("hn")) {
            return "洪都拉斯";
        } else if (s.equals("hr")) {
            return "克罗地亚";
        } else if (s.equals("hu")) {
            return "匈牙利";
        } else if (s.equals("id")) {
            return "印度尼西亚";
        } else if (s.equals("il")) {
            return "以色列";
        } else if (s.equals("is")) {
            return "冰岛";
        } else if (s.equals("ke")) {
            return "肯尼亚";
        } else if (s.equals("kg")) {
            return "吉尔吉斯斯坦";
        } else if (s.equals("km")) {
            return "科摩罗";
        } else if (s.equals("kn")) {
            return "尼维斯";
        } else if (s.equals("kp")) {
            return "朝鲜";
        } else if (s.equals("kz")) {
            return "哈萨克斯坦";
        } else if (s.equals("la")) {
            return "老挝";
        } else if (s.equals("lc")) {
            return "圣卢西亚";
        } else if (s.equals("lk")) {
            return "斯里兰卡";
        } else if (s.equals("lr")) {
            return "利比里亚";
        } else if (s.equals("ls")) {
            return "莱索托";
        } else if (s.equals("lt")) {
            return "立陶宛";
        } else if (s.equals("lu")) {
            return "卢森堡";
        } else if (s.equals("ly")) {
            return "阿拉伯利比亚民众国";
        } else if (s.equals("ma")) {
            return "摩洛哥";
        } else if (s.equals("md")) {
            return "摩尔多瓦共和国";
        } else if (s.equals("me")) {
            return "黑山";
        } else if (s.equals("mg")) {
            return "马达加斯加";
        } else if (s.equals("mk")) {
            return "马其顿共和国";
        } else if (s.equals("mn")) {
            return "蒙古";
        } else if (s.equals("mn")) {
            return "马拉维";
        } else if (s.equals("mx")) {
            return "墨西哥";
        } else if (s.equals("2")) {
            return "";
        } else if (s.equals("my")) {
            return "马来西亚";
        } else if (s.equals("mz")) {
            return "莫桑比克";
        } else if (s.equals("na")) {
            return "纳米比亚 ";
        } else if (s.equals("ng")) {
            return "尼日利亚";
        } else if (s.equals("ni")) {
            return "尼加拉瓜";
        } else if (s.equals("no")) {
            return "挪威";
        } else if (s.equals("nz")) {
            return "新西兰";
        } else if (s.equals("om")) {
            return "阿曼";
        } else if (s.equals("pe")) {
            return "秘鲁";
        } else if (s.equals("pg")) {
            return "巴布亚新几内亚";
        } else if (s.equals("ph")) {
            return "菲律宾";
        } else if (s.equals("pl")) {
            return "波兰";
        } else if (s.equals("pt")) {
            return "葡萄牙";
        } else if (s.equals("ro")) {
            return "罗马尼亚";
        } else if (s.equals("rs")) {
            return "塞尔维亚";
        } else if (s.equals("sc")) {
            return "塞舌尔";
        } else if (s.equals("sd")) {
            return "苏丹";
        } else if (s.equals("sg")) {
            return "新加坡";
        } else if (s.equals("sk")) {
            return "斯洛伐克";
        } else if (s.equals("sl")) {
            return "塞拉利昂";
        } else if (s.equals("sm")) {
            return "圣马力诺";
        } else if (s.equals("sv")) {
            return "萨尔瓦多";
        } else if (s.equals("sy")) {
            return "叙利亚";
        } else if (s.equals("th")) {
            return "泰国";
        } else if (s.equals("tj")) {
            return "塔吉克斯坦";
        } else if (s.equals("tm")) {
            return "土库曼斯坦";
        } else if (s.equals("tn")) {
            return "突尼斯";
        } else if (s.equals("tr")) {
            return "土耳其";
        } else if (s.equals("oa")) {
            return "非洲知识产权组织";
        } else if (s.equals("tt")) {
            return "多巴哥";
        } else if (s.equals("tz")) {
            return "坦桑尼亚";
        } else if (s.equals("ua")) {
            return "乌克兰";
        } else if (s.equals("ug")) {
            return "乌干达";
        } else if (s.equals("uz")) {
            return "乌兹别克斯坦";
        } else if (s.equals("vc")) {
            return "圣文森特";
        } else if (s.equals("vn")) {
            return "越南";
        } else if (s.equals("za")) {
            return "南非";
        } else if (s.equals("zm")) {
            return "赞比亚";
        } else if (s.equals("zw")) {
            return "津巴布韦";
        } else if (s.equals("nl")) {
            return "荷兰";
        } else if (s.equals("si")) {
            return "斯洛文尼亚";
        } else if (s.equals("gr")) {
            return "希腊";
        } else if (s.equals("yu")) {
            return "南斯拉夫联盟";
        } else if (s.equals("ie")) {
            return "爱尔兰";
        } else if (s.equals("cy")) {
            return "塞浦路斯";
        } else if (s.equals("pa")) {
            return "巴拿马";
        } else if (s.equals("lv")) {
            return "拉脱维亚";
        } else if (s.equals("ge")) {
            return "格鲁吉亚";
        } else if (s.equals("jo")) {
            return "约旦";
        } else if (s.equals("mc")) {
            return "摩纳哥";
        } else if (s.equals("py")) {
            return "巴拉圭";
        } else if (s.equals("mw")) {
            return "马拉维";
        } else if (s.equals("bo")) {
            return "玻利维亚";
        } else if (s.equals("mt")) {
            return "马耳他";
        }else if (s.equals("uy")) {
            return "乌拉圭";
        }  else if (s.equals("ve")) {
            return "委内瑞拉";
        } else if (s.equals("gc")) {
            return "海湾地区阿拉伯国家合作委员会专利局";
        } else {
            // Reached for every code not listed above, for example "xx" or a three-letter "usa";
            // the copy taken before lower-casing is returned.
            return original;
        }
    }
}
